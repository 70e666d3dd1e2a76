/*
 * create, fromString and parse are the same single call to RenviTroCreator.create under three
 * names, so all three return the same result for a string.
 */
package app.renvitro

import renvitro.RenviTroCreator

/** String to [RenviTro] for the app's components; [RenviTroCreator] holds the base URL. */
object RenviTroFactory {
    @JvmStatic
    fun create(url: String?): RenviTro? = RenviTroCreator.create(url)

    @JvmStatic
    fun fromString(url: String?): RenviTro? = create(url)

    @JvmStatic
    fun parse(url: String?): RenviTro? = create(url)
}
