package launcher;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

import app.content.TabDefinition;
import app.dependencies.DependenciesHolder;
import app.dependencies.EntryPointDependencies;
import stubserver.SiteServer;
import welbemex.kurogo.activity.ModuleActivity;
import welbemex.kurogo.application.KurogoApplication;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the start command (not part of the app): starts the site server stand-in, points the
 * app at it, launches ModuleActivity in Robolectric from the launcher intent (or a VIEW intent for the url in
 * the system property {@code launch.url}), reports the device online as a real device does, runs the main
 * looper for {@code launch.seconds} (default 5) seconds, prints what the screen and its dialogs show and
 * writes target/screen.png. Run it with
 * {@code mvn -B -o test -Dtest=AppLauncher [-Dlaunch.url=URL]}; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KurogoApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        SiteServer server = new SiteServer(Path.of("stubs/server/data"));
        String base = server.start(0);
        try {
            run(base, System.getProperty("launch.url"), Duration.ofSeconds(Long.getLong("launch.seconds", 5)));
        } finally {
            server.stop();
        }
    }

    private void run(String base, String url, Duration duration) throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        DependenciesHolder.instance.launchSettings.value().setServerUrl(base);
        reportOnline(application);
        Intent intent;
        if (url == null || url.isEmpty()) {
            intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(application, ModuleActivity.class);
        }
        System.out.println("site server: " + base);
        System.out.println("intent: " + intent);

        ActivityController<ModuleActivity> controller = Robolectric.buildActivity(ModuleActivity.class, intent).setup();
        long end = System.nanoTime() + duration.toNanos();
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();

        View root = controller.get().getWindow().getDecorView();
        System.out.println("---- screen ----");
        System.out.println("title: " + controller.get().getTitle());
        printTabs();
        print(root, "");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("---- dialog ----");
                print(dialog.getWindow().getDecorView(), "");
            }
        }
        printAnswers();
        writePng(root, new File("target/screen.png"));
        controller.pause().stop().destroy();
    }

    /**
     * Robolectric's network has no internet capability and calls no network callback; a device on a network
     * has it and tells the callbacks registered so far.
     */
    private static void reportOnline(Application application) {
        ConnectivityManager manager = application.getSystemService(ConnectivityManager.class);
        Network network = manager.getActiveNetwork();
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(manager).setNetworkCapabilities(network, capabilities);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            callback.onAvailable(network);
            callback.onCapabilitiesChanged(network, capabilities);
        }
    }

    /** The site's tabs as the content coordinator has them, the active one marked. */
    private static void printTabs() {
        EntryPointDependencies dependencies = DependenciesHolder.instance;
        List<TabDefinition> tabs = dependencies.getContentCoordinator().getTabs().getValue();
        int active = dependencies.getContentCoordinator().getMulti().pipelineState.getValue().activePipelineIndex;
        for (int i = 0; i < tabs.size(); i++) {
            TabDefinition tab = tabs.get(i);
            System.out.println((i == active ? "tab* " : "tab  ") + tab.title + " (" + tab.id + "): " + tab.url.asString());
        }
    }

    /** What the site server answered, as the app's API sequencer holds it: hello, site config, menus, sites. */
    private static void printAnswers() {
        app.api.ApiSequencer sequencer = DependenciesHolder.instance.apiSequencer();
        System.out.println("---- server answers ----");
        app.api.ApiPayload hello = sequencer.getHelloPayloads().getValue();
        System.out.println("hello: " + (hello == null ? "none" : "site " + hello.authority + ", home " + hello.homeUrl + ", sites " + hello.sitesUrl));
        app.api.SiteConfigApiResponse config = sequencer.siteConfig.getValue();
        System.out.println("site config: " + (config == null ? "none" : "primary color #" + Integer.toHexString(config.siteTheme.primaryColor)
            + ", group links " + config.navigationGroupLinks.keySet()));
        app.api.MenusApiResponse menus = sequencer.getMenus().getValue();
        if (menus == null) {
            System.out.println("menus: none");
        } else {
            StringBuilder headings = new StringBuilder();
            if (menus.userMenu != null) {
                for (Object section : (List<?>) menus.userMenu.menuSections) {
                    headings.append(headings.length() == 0 ? "" : ", ").append(((app.api.MenuSection) section).heading);
                }
            }
            System.out.println("menus: user menu [" + headings + "], navigation menu " + (menus.navigationMenu == null ? "none" : menus.navigationMenu.title));
        }
        app.api.SitesApiResponse sites = sequencer.getSites().getValue();
        StringBuilder names = new StringBuilder();
        if (sites != null) {
            for (K5.Site site : sites.sites) {
                names.append(names.length() == 0 ? "" : ", ").append(site.id);
            }
        }
        System.out.println("sites: " + (sites == null ? "none" : names));
    }

    /** The visible views that show something: texts (the toolbar title and tabs among them), images, image buttons (their description) and web views. */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getId() != View.NO_ID && view.getId() > 0 ? idName(view) : "";
        if (view instanceof WebView) {
            ShadowWebView web = shadowOf((WebView) view);
            ShadowWebView.LoadDataWithBaseURL data = web.getLastLoadDataWithBaseURL();
            String loaded = data != null ? data.baseUrl : web.getLastLoadedUrl();
            System.out.println(indent + "web view " + name + ": " + loaded);
        } else if (view instanceof ImageButton && view.getContentDescription() != null) {
            System.out.println(indent + "button " + name + ": " + view.getContentDescription());
        } else if (view instanceof ImageView && !(view instanceof ImageButton) && ((ImageView) view).getDrawable() != null) {
            android.graphics.drawable.Drawable image = ((ImageView) view).getDrawable();
            System.out.println(indent + "image " + name + ": " + image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight());
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(indent + "text " + name + ": " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return Integer.toString(view.getId());
        }
    }

    private static void writePng(View root, File file) {
        int width = root.getWidth();
        int height = root.getHeight();
        if (width <= 0 || height <= 0) {
            System.out.println("no PNG: the screen has no size");
            return;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + file.getAbsolutePath() + " (" + width + "x" + height + ")");
        } catch (Throwable e) {
            System.out.println("no PNG: " + e);
        }
    }

    /** The same run outside Maven's test phase: {@code java -cp <test class path> launcher.AppLauncher [url]}. */
    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("launch.url", args[0]);
        }
        Result result = JUnitCore.runClasses(AppLauncher.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
