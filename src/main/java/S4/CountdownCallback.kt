/*
 * Counts answers down on a shared AtomicInteger and runs whenDone when the count reaches zero. The
 * answer's value is ignored, so a failed clear counts like a successful one.
 */
package S4

import android.webkit.ValueCallback

/**
 * The callback of several asynchronous clears: each answer counts [remaining] down, and the last one runs
 * [whenDone]. [kind] 0 is the only kind (the countdown of the app reset).
 */
class CountdownCallback(
    kind: Int,
    private val remaining: java.util.concurrent.atomic.AtomicInteger,
    private val whenDone: () -> Any?,
) : ValueCallback<Boolean> {
    init {
        require(kind == 0) { "CountdownCallback kind $kind" }
    }

    override fun onReceiveValue(value: Boolean?) {
        // Only the call that brings the count to exactly 0 runs whenDone: from 2, the second
        // answer runs it, and a third would reach -1 and not.
        if (remaining.decrementAndGet() == 0) {
            whenDone()
        }
    }
}
