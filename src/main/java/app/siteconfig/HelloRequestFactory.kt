/*
 * Fetches portal/hello.json from a given server and parses its response into a payload, sending
 * the version headers and a device header with each request.
 */
package app.siteconfig

import app.api.ApiClient
import app.api.ApiPayload
import app.api.CommandException
import app.api.GlobalServiceFactory
import app.api.VersionProvider
import app.json.JsonUtil
import app.settings.AppSettings

/**
 * Asks a server for the hello (the app configuration) of a site outside the app's current
 * conversation, e.g. to check a server before switching to it. Each request carries the app's version
 * and the installation's id (GlobalServiceFactory 1, the `X-Kurogo-Device` header).
 */
class HelloRequestFactory(private val client: ApiClient, private val settings: AppSettings) {
    /** The hello of [siteKey] (null: the server's first site) on the server at [serverUrl]. */
    suspend fun request(serverUrl: String, siteKey: String?): ApiPayload {
        // Ensures exactly one slash before the path: a server URL ending in /app or /app/ both
        // lead to /app/portal/hello.json.
        val base = if (serverUrl.endsWith("/")) serverUrl else "$serverUrl/"
        // Without a site key no parameters are sent, which asks for the server's first site.
        val params = siteKey?.let { mapOf("site" to it) }.orEmpty()
        val body = client.fetch(base + "portal/hello.json", params, headers())
        val root = JsonUtil.parse(body)
        // Checks that the answer belongs to the hello command before its response is read; an
        // answer without a response throws CommandException.
        CommandException.CommandValidator.requireCommand(root, "hello")
        return ApiPayload.Parser.parse(root.get("response") ?: throw CommandException("No response in the hello answer"))
    }

    /**
     * Built on every request from the version headers and the device header from
     * GlobalServiceFactory 1; if that factory does not give a String, the cast throws.
     */
    fun headers(): Map<String, String> = VersionProvider(settings.context).headers() + ("X-Kurogo-Device" to GlobalServiceFactory(1).invoke() as String)
}
