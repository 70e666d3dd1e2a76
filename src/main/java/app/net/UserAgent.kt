/*
 * build reads the http.agent system property at each call. When that property is null or blank the
 * result is only the app mark, and for example Foo/1 becomes Foo/1 AppWebView/1.0.
 */
package app.net

object UserAgent {
    /** Marks requests from the app's web views, after the platform's own agent. */
    private const val APP_AGENT = "AppWebView/1.0"

    /** The user agent of the app's web views: the platform's HTTP agent followed by the app's mark. */
    @JvmStatic
    fun build(): String {
        val platform = System.getProperty("http.agent")
        return if (platform.isNullOrBlank()) APP_AGENT else "$platform $APP_AGENT"
    }
}
