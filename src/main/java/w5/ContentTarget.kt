/*
 * Single-method interface giving the target's URL, which may be null.
 */
package w5

/** What a content request points at: a URL ([app.renvitro.RenviTro]) or a pipeline's start page. */
interface ContentTarget {
    fun getUrl(): String?
}
