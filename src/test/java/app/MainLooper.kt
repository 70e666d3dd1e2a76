/*
 * Polls a condition, idling Robolectric's main looper and sleeping 20 ms between checks; the final
 * assertion fails the test if the deadline passes first.
 */
package app

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done], for at most ten seconds (the API answers come on other threads). */
fun until(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    assertTrue(done())
}
