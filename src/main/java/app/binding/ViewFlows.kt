/*
 * Java-callable aliases that pass clicks and collectIn on, unchanged, to the functions of the same
 * names in app.ui.binding.
 */
@file:JvmName("ViewFlows")

package app.binding

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

fun clicks(view: View): Flow<Unit> = app.ui.binding.clicks(view)

fun <T> collectIn(flow: Flow<T>, scope: CoroutineScope, block: suspend (T) -> Unit): Job =
    app.ui.binding.collectIn(flow, scope, block)
