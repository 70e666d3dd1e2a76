/*
 * Helpers for binders: inflateChild inflates a binding attached to its parent, and clicks and the
 * collect functions forward to app.ui.binding under their own names.
 */
package app.ui.viewmodel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

/**
 * Inflates a child layout into parent and attaches it there. defaults is the default-argument mask
 * of the compiled call: bit 2 takes the parent's inflater, bit 4 attaches to the parent.
 */
fun inflateChild(
    parent: ViewGroup,
    inflate: (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding,
    defaults: Int,
): ViewBinding {
    // Example: masks 6 and 7 pass, while 2 or 4 alone throws IllegalArgumentException.
    require(defaults and 6 == 6) { "inflateChild needs the parent's inflater and attaching (mask 6), got $defaults" }
    // The binding's root is already in parent when this returns.
    return inflate(LayoutInflater.from(parent.context), parent, true)
}

fun clicks(view: View): Flow<Unit> = app.ui.binding.clicks(view)

/**
 * collectClicks, collectEnabled and collectTheme all call collectIn; only their names differ.
 */
fun <T> collectClicks(flow: Flow<T>, scope: CoroutineScope, block: suspend (T) -> Unit): Job =
    app.ui.binding.collectIn(flow, scope, block)

fun <T> collectEnabled(flow: Flow<T>, scope: CoroutineScope, block: suspend (T) -> Unit): Job =
    app.ui.binding.collectIn(flow, scope, block)

fun <T> collectTheme(flow: Flow<T>, scope: CoroutineScope, block: suspend (T) -> Unit): Job =
    app.ui.binding.collectIn(flow, scope, block)
