/*
 * Returns the login's source page as a RenviTro, or null.
 */
package z5

import app.renvitro.RenviTro

/** Knows the page a login was asked for from (to go back to it after the login). */
interface LoginReferrerRepository {
    fun currentReferrer(): RenviTro?
}
