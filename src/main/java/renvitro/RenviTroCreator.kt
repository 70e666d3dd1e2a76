/*
 * Holds a process-wide base URL and context set by init, and turns URL strings into RenviTro
 * values resolved against that base. create must come after init; it returns an absolute,
 * normalised URI paired with the base, or null for blank or unparsable input.
 */
package renvitro

import android.content.Context
import app.renvitro.RenviTro
import java.net.URI
import java.net.URISyntaxException

/**
 * Makes [RenviTro]s. [init] gives it the server URL the app is configured with: relative URLs are
 * resolved against it, and URLs outside it are external. Links in the app's own scheme (the package
 * name, e.g. `<package>://sites/main/news`) stand for the same path under the base URL.
 */
object RenviTroCreator {
    @JvmStatic
    var baseUrl: String? = null
        private set

    @JvmStatic
    var context: Context? = null
        private set

    /**
     * Volatile so a base set by init on one thread is seen by create on another.
     */
    @Volatile
    private var base: URI? = null

    /** Called by the Application with the server URL setting; a base URL without a path gets "/". */
    @JvmStatic
    fun init(baseUrl: String, context: Context) {
        val uri = URI(baseUrl.trim())
        require(uri.isAbsolute && uri.host != null) { "Base URL must be an absolute URL: $baseUrl" }
        val path = uri.rawPath.orEmpty().let { if (it.endsWith("/")) it else "$it/" }
        // Rebuilt from scheme, authority and path only, so any query or fragment in the setting is
        // dropped.
        val base = URI("${uri.scheme}://${uri.rawAuthority}$path")
        this.context = context.applicationContext ?: context
        this.baseUrl = base.toString()
        this.base = base
    }

    /** Parses [url]; null when it is blank or no URL. */
    @JvmStatic
    fun create(url: String?): RenviTro? {
        val base = base
        val context = context
        if (base == null || context == null) {
            throw IllegalStateException("RenviTroCreator.init() must be called before calling create()")
        }
        val text = url?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        val parsed = try {
            URI(text)
        } catch (e: URISyntaxException) {
            return null
        }
        val absolute = try {
            when {
                parsed.scheme.equals(context.packageName, ignoreCase = true) -> base.resolve(appPath(parsed))
                parsed.isAbsolute -> parsed
                else -> base.resolve(parsed)
            }
        } catch (e: URISyntaxException) {
            return null
        }
        return RenviTro(base, absolute.normalize())
    }

    /** The part after the scheme of an app-scheme link, as a URL relative to the base URL. */
    private fun appPath(uri: URI): URI =
        URI(uri.rawSchemeSpecificPart.trimStart('/') + (uri.rawFragment?.let { "#$it" } ?: ""))
}
