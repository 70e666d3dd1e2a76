/*
 * Base type that keeps the application context rather than the context passed in, and falls back
 * to the given context only when there is no application context.
 */
package app.context

import android.content.Context

/** Something that works with the app's context (kept as the application context). */
open class ContextHolder(context: Context) {
    val context: Context = context.applicationContext ?: context
}
