/*
 * Two binding helpers: one binds each view model a LiveData publishes, one at a time, and the
 * other inflates a layout into a container as its only child.
 */
package app.ui.binding.core

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Binds each view model the host publishes. A new view model cancels the binding of the previous one.
 */
fun bindEvents(events: LiveData<ViewModel>, scope: CoroutineScope, bind: suspend (ViewModel) -> Unit): Job =
    scope.launch { events.asFlow().collectLatest { bind(it) } }

/**
 * Inflates a binding as the only child of parent: views inflated there before are removed.
 */
fun <T : ViewBinding> inflateBinding(parent: ViewGroup, inflate: (LayoutInflater, ViewGroup?, Boolean) -> T): T {
    // Emptying first keeps one binding per container, so binding again replaces the old views
    // instead of stacking new ones on them.
    parent.removeAllViews()
    // attachToParent is true, so the inflated root is added to parent and the caller need not add
    // it.
    return inflate(LayoutInflater.from(parent.context), parent, true)
}
