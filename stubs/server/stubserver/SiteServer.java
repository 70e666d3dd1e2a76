// Stand-in for the site server, which can't be had here: a small working replacement on a loopback port. No answer is
// fixed per test; every answer is computed from the data and the request.
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves what the app's API layer asks for (the portal's hello, sites and locate site; per site its hello, API calls,
 * pages and images) on a loopback port from the JSON files of a data folder:
 * {@code sites.json} (site groups and sites) and, per site, {@code <site>/hello.json}, {@code site_config.json},
 * {@code menus.json}, {@code communicate.json}, {@code pages.json} and the files of {@code images/}. Relative
 * URLs in the data are made absolute against the site root. A site's login form accepts the users of its
 * {@code hello.json} (login.users); their session cookie makes the hello say signed in until the logout page.
 */
public class SiteServer {

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final String PAGE_SCRIPT = "window.kgoDeferred = {add: function(f){"
            + "if (document.readyState === 'loading') document.addEventListener('DOMContentLoaded', f); else f();}};\n"
            + "window.kurogo = {callbacks: {},"
            + " triggerPageShow: function(){ window.dispatchEvent(new Event('pageshow')); },"
            + " nativeAPICallback: function(id, err, data){ var f = window.kurogo.callbacks[id];"
            + " if (f) { delete window.kurogo.callbacks[id]; f(err, data); } }};";
    private static final long TOKEN_LIFETIME_MS = 30L * 24 * 60 * 60 * 1000;
    private static final String SESSION_COOKIE = "session";
    private static final String DEVICE_HEADER = "X-Kurogo-Device";

    private final Path dataDir;
    private final Map<String, ObjectNode> devices = new ConcurrentHashMap<>();
    /** The signed-in sessions: the session cookie's value and the site it was signed in on. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private String baseUrl;

    public SiteServer(Path dataDir) {
        this.dataDir = dataDir;
    }

    /** Binds 127.0.0.1 (port 0: a free port) and returns the base URL "http://127.0.0.1:PORT/". */
    public synchronized String start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    public synchronized String baseUrl() {
        return baseUrl;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        System.out.println(new SiteServer(Path.of("stubs/server/data")).start(port));
    }

    /** An answer other than 200, with a short text. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    // ---- routing

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = params(ex);
            if (path.equals("/portal/hello.json")) {
                String site = params.getOrDefault("site", "");
                double[] at = location(params, false);
                hello(ex, !site.isEmpty() ? requireSite(site) : at != null ? nearestSite(at) : firstSite());
            } else if (path.equals("/portal/sites.json")) {
                sites(ex, params);
            } else if (path.equals("/portal/locatesite.json")) {
                locateSite(ex, params);
            } else if (path.startsWith("/sites/") && path.indexOf('/', 7) > 0) {
                int slash = path.indexOf('/', 7);
                String site = requireSite(path.substring(7, slash));
                String rest = path.substring(slash + 1);
                if (rest.equals("portal/hello.json")) {
                    hello(ex, site);
                } else if (rest.startsWith("images/")) {
                    image(ex, site, rest.substring(7));
                } else if (rest.startsWith("api/")) {
                    api(ex, site, rest.substring(4), params);
                } else if (rest.equals("login") && ex.getRequestMethod().equals("POST")) {
                    login(ex, site, params);
                } else if (rest.equals("logout")) {
                    logout(ex, site);
                } else {
                    page(ex, site, rest.isEmpty() ? homePage(site) : rest);
                }
            } else {
                throw new Fail(404, "no such path: " + path);
            }
        } catch (Fail f) {
            sendText(ex, f.status, f.status + " " + f.getMessage());
        } catch (Exception e) {
            sendText(ex, 500, "500 " + e);
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String site, String name, Map<String, String> params) throws IOException {
        String root = root(site);
        switch (name) {
            case "site_config", "menus" -> {
                method(ex, "GET", "POST");
                sendJson(ex, 200, envelope(name, absolute(read(site, name + ".json"), root)));
            }
            case "communicate" -> {
                method(ex, "GET", "POST");
                ObjectNode response = JSON.createObjectNode().put("site", site);
                response.set("messages", read(site, "communicate.json").path("messages").deepCopy());
                sendJson(ex, 200, envelope(name, response));
            }
            case "device_register" -> {
                method(ex, "POST");
                String token = params.getOrDefault("token", "");
                if (token.isEmpty()) throw new Fail(400, "token missing");
                String id = deviceId(site, ex.getRequestHeaders().getFirst(DEVICE_HEADER));
                ObjectNode device = JSON.createObjectNode()
                        .put("device_id", id)
                        .put("pass_key", sha256(id + token).substring(0, 32))
                        .put("messaging_url", root + "messaging")
                        .put("app_id", site)
                        .put("target_type", "android")
                        .put("token", token)
                        .put("token_expires", System.currentTimeMillis() + TOKEN_LIFETIME_MS);
                devices.put(site + "/" + id, device);
                sendJson(ex, 200, device);
            }
            case "device_unregister" -> {
                method(ex, "POST");
                ObjectNode device = devices.remove(site + "/" + params.getOrDefault("device_id", ""));
                if (device == null) throw new Fail(404, "unknown device");
                sendJson(ex, 200, device.deepCopy().putNull("token"));
            }
            case "outbound_link" -> {
                method(ex, "GET");
                String url = params.getOrDefault("url", "");
                if (url.isEmpty()) throw new Fail(400, "url missing");
                ex.getResponseHeaders().set("Location", url);
                ex.sendResponseHeaders(302, -1);
            }
            default -> throw new Fail(404, "no such api: " + name);
        }
    }

    /** The id of the device that sends {@code device} (the installation's id header) to {@code site}. */
    private static String deviceId(String site, String device) {
        if (device == null || device.isEmpty()) throw new Fail(400, DEVICE_HEADER + " missing");
        return sha256(site + device).substring(0, 16);
    }

    /** The push token the device with the installation's id {@code device} is registered with at {@code site}; null when it is not. */
    public String registeredToken(String site, String device) {
        ObjectNode registration = devices.get(site + "/" + deviceId(site, device));
        return registration == null ? null : registration.path("token").asText();
    }

    // ---- portal answers

    /** A file of the site's data folder {@code images/}, as it is, with the content type its name gives. */
    private void image(HttpExchange ex, String site, String name) throws IOException {
        method(ex, "GET");
        Path file = dataDir.resolve(site).resolve("images").resolve(name).normalize();
        if (!file.startsWith(dataDir.resolve(site).resolve("images")) || !Files.isRegularFile(file)) {
            throw new Fail(404, "no image " + name);
        }
        String type = URLConnection.guessContentTypeFromName(name);
        send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
    }

    private void hello(HttpExchange ex, String site) throws IOException {
        method(ex, "GET");
        JsonNode data = read(site, "hello.json");
        JsonNode login = data.path("login");
        String root = root(site);
        ObjectNode r = JSON.createObjectNode()
                .put("version", data.path("version").asText())
                .put("appURL", baseUrl)
                .put("rootURL", root)
                .put("homeURL", root + homePage(site))
                .put("authority", site)
                .put("authfailedURL", root + "login?failed=1");
        r.putObject("authentication")
                .put("required", login.path("required").asBoolean())
                .put("authenticated", signedIn(ex, site))
                .put("authority", site)
                .put("authURL", root + "login")
                .put("authFailureURL", root + "login?failed=1");
        ArrayNode tabs = r.putObject("tabInfo").putArray("tabs");
        for (JsonNode tab : data.path("tabs")) {
            tabs.addObject()
                    .put("id", tab.path("id").asText())
                    .put("title", tab.path("title").asText())
                    .put("rootURL", root + tab.path("page").asText())
                    .put("iconType", tab.path("iconType").asText())
                    .put("navbarImage", resolve(root, tab.path("navbarImage").asText()));
        }
        r.set("modules", data.path("modules").deepCopy());
        r.set("capabilities", data.path("capabilities").deepCopy());
        r.putObject("apiEndpoints")
                .put("site_config", root + "api/site_config")
                .put("menus", root + "api/menus")
                .put("locate_site", baseUrl + "portal/locatesite.json")
                .put("device_register", root + "api/device_register")
                .put("device_unregister", root + "api/device_unregister")
                .put("outbound_link", root + "api/outbound_link");
        r.put("sitesURL", baseUrl + "portal/sites.json");
        r.putObject("loginConfig").put("enabled", login.path("enabled").asBoolean()).put("authority", site);
        r.put("dataUrl", root + "login");
        ObjectNode headers = r.putObject("headers");
        ex.getRequestHeaders().forEach((name, values) -> {
            if (name.toLowerCase(Locale.ROOT).startsWith("x-kurogo-")) headers.put(headerName(name), String.join(",", values));
        });
        sendJson(ex, 200, envelope("hello", r));
    }

    private void sites(HttpExchange ex, Map<String, String> params) throws IOException {
        method(ex, "GET");
        JsonNode data = readFile(dataDir.resolve("sites.json"));
        JsonNode groups = data.path("sitegroups");
        double[] at = location(params, false);
        List<String> groupIds = new ArrayList<>();
        groups.fieldNames().forEachRemaining(groupIds::add);
        if (at != null) groupIds.sort(Comparator.comparingDouble(g -> distanceKm(at, groups.path(g))));
        List<String> siteIds = new ArrayList<>();
        data.path("sites").fieldNames().forEachRemaining(siteIds::add);
        if (at != null) siteIds.sort(Comparator.comparingInt(s -> {
            int i = groupIds.indexOf(data.path("sites").path(s).path("sitegroup").asText().trim());
            return i < 0 ? groupIds.size() : i;
        }));
        ObjectNode r = JSON.createObjectNode();
        ObjectNode outGroups = r.putObject("sitegroups");
        for (String g : groupIds) outGroups.set(g, groups.get(g).deepCopy());
        ObjectNode outSites = r.putObject("sites");
        for (String s : siteIds) {
            JsonNode site = data.path("sites").path(s);
            outSites.putObject(s)
                    .put("title", site.path("title").asText())
                    .put("sitegroup", site.path("sitegroup").asText())
                    .put("rootURL", root(s))
                    .put("homeURL", root(s) + homePage(s));
        }
        sendJson(ex, 200, envelope("sites", r));
    }

    private void locateSite(HttpExchange ex, Map<String, String> params) throws IOException {
        method(ex, "GET");
        double[] at = location(params, true);
        JsonNode data = readFile(dataDir.resolve("sites.json"));
        String nearest = null;
        double km = Double.MAX_VALUE;
        for (Map.Entry<String, JsonNode> g : data.path("sitegroups").properties()) {
            double d = distanceKm(at, g.getValue());
            if (d < km) {
                nearest = g.getKey();
                km = d;
            }
        }
        if (nearest == null) throw new Fail(404, "no site group has a location");
        String groupTitle = data.path("sitegroups").path(nearest).path("title").asText();
        ObjectNode r = JSON.createObjectNode();
        ObjectNode prompt = r.putObject("prompt");
        String firstTitle = null;
        for (Map.Entry<String, JsonNode> s : data.path("sites").properties()) {
            if (!s.getValue().path("sitegroup").asText().trim().equals(nearest)) continue;
            prompt.put(s.getKey(), groupTitle);
            if (firstTitle == null) firstTitle = s.getValue().path("title").asText();
        }
        if (firstTitle == null) throw new Fail(404, "no site in group " + nearest);
        r.put("summary", "Nearest site: " + firstTitle + " (" + Math.round(km) + " km)");
        sendJson(ex, 200, envelope("locatesite", r));
    }

    private void page(HttpExchange ex, String site, String name) throws IOException {
        method(ex, "GET");
        JsonNode body = read(site, "pages.json").get(name);
        if (body == null || !body.isTextual()) throw new Fail(404, "no such page: " + name);
        String title = readFile(dataDir.resolve("sites.json")).path("sites").path(site).path("title").asText();
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + title + "</title>\n<script>\n" + PAGE_SCRIPT + "\n</script></head>\n<body>"
                + body.asText() + "</body></html>\n";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- login

    /**
     * The login form's post: a user and password of the site's data ({@code hello.json} login.users) start a session
     * (its cookie) and go on to the {@code url} field (a page of the site) or the home page; others go back to the
     * login page with {@code failed}.
     */
    private void login(HttpExchange ex, String site, Map<String, String> params) throws IOException {
        JsonNode users = read(site, "hello.json").path("login").path("users");
        String user = params.getOrDefault("user", "");
        String root = root(site);
        String location = root + "login?failed=1";
        if (!user.isEmpty() && users.path(user).isTextual() && users.path(user).asText().equals(params.get("password"))) {
            byte[] bytes = new byte[16];
            random.nextBytes(bytes);
            String session = HexFormat.of().formatHex(bytes);
            sessions.put(session, site);
            ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + session + "; Path=/; HttpOnly");
            String next = params.getOrDefault("url", "");
            location = next.startsWith(root) ? next : root + homePage(site);
        }
        ex.getResponseHeaders().set("Location", location);
        ex.sendResponseHeaders(302, -1);
    }

    /** Ends the session of the request's cookie and shows the site's logout page. */
    private void logout(HttpExchange ex, String site) throws IOException {
        String session = sessionCookie(ex);
        if (session != null) sessions.remove(session);
        ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=; Path=/; Max-Age=0");
        page(ex, site, "logout");
    }

    /** Whether the request's session cookie is of a session signed in on {@code site}. */
    private boolean signedIn(HttpExchange ex, String site) {
        String session = sessionCookie(ex);
        return session != null && site.equals(sessions.get(session));
    }

    /** The session cookie of the request, null without one. */
    private static String sessionCookie(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(SESSION_COOKIE)) return pair[1];
            }
        }
        return null;
    }

    // ---- data

    private String root(String site) {
        return baseUrl + "sites/" + site + "/";
    }

    private String firstSite() throws IOException {
        var names = readFile(dataDir.resolve("sites.json")).path("sites").fieldNames();
        if (!names.hasNext()) throw new Fail(404, "no sites");
        return names.next();
    }

    /** The first site of the group nearest to {@code at}. */
    private String nearestSite(double[] at) throws IOException {
        JsonNode data = readFile(dataDir.resolve("sites.json"));
        return data.path("sites").properties().stream()
                .min(Comparator.comparingDouble(s -> distanceKm(at, data.path("sitegroups").path(s.getValue().path("sitegroup").asText().trim()))))
                .map(Map.Entry::getKey)
                .orElseThrow(() -> new Fail(404, "no sites"));
    }

    private String requireSite(String site) throws IOException {
        if (!readFile(dataDir.resolve("sites.json")).path("sites").has(site)) throw new Fail(404, "unknown site: " + site);
        return site;
    }

    private String homePage(String site) throws IOException {
        return read(site, "hello.json").path("homePage").asText("home");
    }

    private JsonNode read(String site, String file) throws IOException {
        return readFile(dataDir.resolve(site).resolve(file));
    }

    private static JsonNode readFile(Path file) throws IOException {
        try {
            return JSON.readTree(Files.readString(file));
        } catch (NoSuchFileException e) {
            throw new Fail(404, "no data file " + file.getFileName());
        }
    }

    /** Makes the URL fields (url, image, *URL, *Image) of a data tree absolute against the site root. */
    private static JsonNode absolute(JsonNode node, String root) {
        if (node.isArray()) node.forEach(n -> absolute(n, root));
        if (node instanceof ObjectNode object) {
            for (Map.Entry<String, JsonNode> e : object.properties()) {
                String key = e.getKey();
                boolean urlKey = key.equals("url") || key.equals("image") || key.endsWith("URL") || key.endsWith("Image");
                if (urlKey && e.getValue().isTextual()) e.setValue(object.textNode(resolve(root, e.getValue().asText())));
                else absolute(e.getValue(), root);
            }
        }
        return node;
    }

    private static String resolve(String root, String url) {
        return url.isEmpty() ? url : URI.create(root).resolve(url).toString();
    }

    // ---- location

    /** lat/lon from the query; both absent gives null (or 400 when required); bad or half given gives 400. */
    private static double[] location(Map<String, String> params, boolean required) {
        String lat = params.getOrDefault("lat", "");
        String lon = params.getOrDefault("lon", "");
        if (lat.isEmpty() && lon.isEmpty() && !required) return null;
        try {
            double[] at = {Double.parseDouble(lat), Double.parseDouble(lon)};
            if (Math.abs(at[0]) <= 90 && Math.abs(at[1]) <= 180) return at;
        } catch (NumberFormatException ignored) {
            // answered below
        }
        throw new Fail(400, "lat and lon must be given as numbers");
    }

    /** Great-circle distance in km from a point to a group's location (no location: farthest). */
    private static double distanceKm(double[] at, JsonNode group) {
        JsonNode loc = group.path("location");
        if (!loc.path("lat").isNumber() || !loc.path("lon").isNumber()) return Double.MAX_VALUE;
        double lat1 = Math.toRadians(at[0]), lat2 = Math.toRadians(loc.path("lat").asDouble());
        double dLat = lat2 - lat1, dLon = Math.toRadians(loc.path("lon").asDouble() - at[1]);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    // ---- request and answer plumbing

    /** The query parameters, joined (for POST) by those of a form body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        if (ex.getRequestMethod().equals("POST")) {
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void method(HttpExchange ex, String... allowed) {
        if (!List.of(allowed).contains(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Allow", String.join(", ", allowed));
            throw new Fail(405, "method not allowed: " + ex.getRequestMethod());
        }
    }

    /** The JDK keeps only the first letter's case of a header name: answer it as "X-Kurogo-Word-Word". */
    private static String headerName(String name) {
        StringBuilder out = new StringBuilder();
        for (String word : name.toLowerCase(Locale.ROOT).split("-", -1)) {
            if (out.length() > 0) out.append('-');
            if (!word.isEmpty()) out.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return out.toString();
    }

    private static ObjectNode envelope(String command, JsonNode response) {
        ObjectNode envelope = JSON.createObjectNode().put("command", command);
        envelope.set("response", response);
        return envelope;
    }

    private static String sha256(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sendJson(HttpExchange ex, int status, JsonNode body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", JSON.writeValueAsBytes(body));
    }

    private static void sendText(HttpExchange ex, int status, String text) {
        try {
            send(ex, status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // the client went away
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }
}
