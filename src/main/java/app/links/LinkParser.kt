/*
 * Passes the text, null included, straight to RenviTroCreator.create and returns its result.
 */
package app.links

import app.renvitro.RenviTro
import renvitro.RenviTroCreator

object LinkParser {
    /** The link for [url] (relative URLs resolve against the base URL); null when it is no URL. */
    @JvmStatic
    fun parse(url: String?): RenviTro? = RenviTroCreator.create(url)
}
