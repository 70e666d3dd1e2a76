/*
 * A read-only view of a followed link: its full URL, whether it is internal, and its path and
 * query split out.
 */
package app.links

/**
 * A link the user follows from a menu, a footer or a dialog. [LinkParser] makes them; each is a
 * [app.renvitro.RenviTro].
 */
interface Link {
    fun getUrl(): String

    /** Under the app's base URL. */
    fun isInternal(): Boolean

    fun getPath(): String?

    /** The link's own query parameters, without the app's `_renvitro_*` ones. */
    fun getParameter(): String?
}
