/*
 * The class splits a java.net.URI into its raw parts once and keeps the query as an ordered
 * multimap. It rebuilds the text from these parts on every asString call, so the string reflects
 * setParameter changes. Host, port and path checks use a java.net.URI parsed again from that
 * rebuilt string. Equality, hashing and toString all follow the rebuilt string.
 */
package app.renvitro

import android.net.Uri
import app.links.Link
import w5.ContentTarget
import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder

/**
 * The app's parsed URL (made by [renvitro.RenviTroCreator]): an absolute URL plus what the app reads
 * from it. It is internal when it lies under the base URL the app is configured with, external
 * otherwise. The app's own instructions travel as `_renvitro_*` query parameters: `_renvitro_type`
 * gives the kind (`internal`, `app`, `site` ...), `_renvitro_title` the title and
 * `_renvitro_timeout` a load timeout in seconds; [link] is the address without them.
 */
class RenviTro internal constructor(private val base: URI, uri: URI) : ContentTarget, Link {
    private val scheme: String? = uri.scheme
    private val authority: String? = uri.rawAuthority
    private val rawPath: String? = uri.rawPath
    /**
     * This is set only for opaque URLs such as mailto:. java.net.URI gives those URLs no query, so
     * everything after the scheme stays here, the query map stays empty and setParameter does not
     * change their string.
     */
    private val opaquePart: String? = if (uri.isOpaque) uri.rawSchemeSpecificPart else null
    private val fragment: String? = uri.rawFragment
    /** Decoded parameter name to its (decoded value, raw `name=value` text) pairs, in URL order. */
    private val query = LinkedHashMap<String, MutableList<Pair<String, String>>>()

    /**
     * For example, ?a=1&_renvitro_type=modal&a=2&b gives a to [(1, a=1), (2, a=2)], _renvitro_type
     * to [(modal, its text)] and b to [(empty, b)], and empty pieces from && are dropped.
     * URLDecoder turns + into a space and throws on a malformed % escape. The raw text is kept so
     * that rebuilding does not re-encode it.
     */
    init {
        uri.rawQuery?.split('&')?.filter { it.isNotEmpty() }?.forEach { pair ->
            val key = decode(pair.substringBefore('='))
            val value = if ('=' in pair) decode(pair.substringAfter('=')) else ""
            query.getOrPut(key) { ArrayList() }.add(value to pair)
        }
    }

    /** http or https. */
    val isHttp: Boolean
        get() = scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true)

    /** An absolute URL with a host. */
    val isWellFormed: Boolean
        get() = scheme != null && opaquePart == null && !toJavaUri().host.isNullOrEmpty()

    /** Names of the query parameters; null when the URL has none. */
    val parameters: Set<String>?
        get() = query.keys.takeIf { it.isNotEmpty() }?.let { LinkedHashSet(it) }

    /** The `_renvitro_timeout` parameter, in seconds. */
    val timeoutSeconds: Int?
        get() = param("_renvitro_timeout")?.toIntOrNull()

    /** Outside the base URL: another scheme, host or port, or a path not under the base path. */
    fun isExternal(): Boolean {
        val uri = toJavaUri()
        if (!isWellFormed || !scheme.equals(base.scheme, ignoreCase = true)) return true
        if (!uri.host.equals(base.host, ignoreCase = true) || port(uri) != port(base)) return true
        return !"${rawPath.orEmpty()}/".startsWith(base.rawPath)
    }

    override fun isInternal(): Boolean = !isExternal()

    fun kind(): String? = param("_renvitro_type")

    fun title(): String? = param("_renvitro_title")

    /** First value of the query parameter [name]. */
    fun param(name: String): String? = query[name]?.firstOrNull()?.first

    fun getQueryValue(name: String): String? = param(name)

    fun hasParam(name: String): Boolean = query.containsKey(name)

    fun queryParameters(): Map<String, List<String>> = query.mapValues { entry -> entry.value.map { it.first } }

    /** Replaces every value of [name] by [value] (appended when absent). */
    fun setParameter(name: String, value: String) {
        // An existing key keeps its place in the LinkedHashMap, and a new key goes last. The
        // stored raw text is form-encoded, so a space becomes +.
        query[name] = arrayListOf(value to "${encode(name)}=${encode(value)}")
    }

    /** The whole URL. */
    fun asString(): String = build(query.keys)

    override fun getUrl(): String = asString()

    fun url(): String = asString()

    /** The URL without the app's `_renvitro_*` parameters: what a browser or another app opens. */
    fun link(): String = build(query.keys.filterNot { it.startsWith(PREFIX) })

    /** The query of [link] (the link's own parameters), null when it has none. */
    override fun getParameter(): String? =
        encodeQuery(query.keys.filterNot { it.startsWith(PREFIX) }).takeIf { it.isNotEmpty() }

    /** The decoded path, null when empty. */
    override fun getPath(): String? = toJavaUri().path?.takeIf { it.isNotEmpty() }

    fun path(): String? = getPath()

    fun toUri(): Uri = Uri.parse(asString())

    private fun toJavaUri(): URI = URI(asString())

    /**
     * Values are grouped by key in the order the keys were first seen, so ?a=1&t=x&a=2 comes back
     * as ?a=1&a=2&t=x, and each value keeps its original raw text.
     */
    private fun build(keys: Collection<String>): String {
        val text = StringBuilder()
        if (scheme != null) text.append(scheme).append(':')
        if (opaquePart != null) {
            text.append(opaquePart)
        } else {
            if (authority != null) text.append("//").append(authority)
            text.append(rawPath.orEmpty())
            val encoded = encodeQuery(keys)
            if (encoded.isNotEmpty()) text.append('?').append(encoded)
        }
        if (fragment != null) text.append('#').append(fragment)
        return text.toString()
    }

    private fun encodeQuery(keys: Collection<String>): String =
        keys.flatMap { key -> query[key].orEmpty().map { it.second } }.joinToString("&")

    /**
     * Only the rebuilt strings are compared, and base is ignored. setParameter changes both
     * equality and hash, so a RenviTro must not be changed while it is a key in a hash map or set.
     */
    override fun equals(other: Any?): Boolean = other is RenviTro && other.asString() == asString()

    override fun hashCode(): Int = asString().hashCode()

    override fun toString(): String = asString()

    private companion object {
        const val PREFIX = "_renvitro_"

        fun decode(text: String): String = URLDecoder.decode(text, "UTF-8")

        fun encode(text: String): String = URLEncoder.encode(text, "UTF-8")

        // An absent port, -1, maps to 443 for https and to 80 for any other scheme, so an explicit
        // default port matches an omitted one.
        fun port(uri: URI): Int = when {
            uri.port != -1 -> uri.port
            uri.scheme.equals("https", ignoreCase = true) -> 443
            else -> 80
        }
    }
}
