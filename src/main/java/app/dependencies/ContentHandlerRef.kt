/*
 * Serves a keyed handle either as a supplier (key 2 returns the download-strategies value) or as a
 * one-argument consumer (key 1 hands a stack message to ToastHandler 0).
 */
package app.dependencies

import c5.StackEvents

/**
 * Keyed handles on the app-wide dependencies: 1 shows the message of a content stack ([StackEvents.Message],
 * a short message over the screen), 2 gives the download strategies.
 */
class ContentHandlerRef(private val dependencies: EntryPointDependenciesImpl, private val key: Int) : () -> Any?, (Any?) -> Any? {
    override fun invoke(): Any? = when (key) {
        2 -> dependencies.downloadStrategies.value
        else -> throw IllegalStateException("ContentHandlerRef $key gives nothing")
    }

    override fun invoke(value: Any?): Any? {
        // Only key 1 takes an argument; other keys fail here, before the cast is tried.
        check(key == 1) { "ContentHandlerRef $key takes nothing" }
        return ToastHandler(dependencies, 0).invoke(value as StackEvents.Message)
    }
}
