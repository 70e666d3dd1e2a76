package binders

import androidx.core.graphics.Insets
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import app.ui.binding.TabbedContentBindCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/** Applies each insets value of a view. */
fun collectOn(insets: Flow<Insets>, scope: CoroutineScope, block: suspend (Insets) -> Unit): Job =
    app.ui.binding.collectIn(insets, scope, block)

/** Runs block for each value the live data holds while scope is active. */
fun <T> collectFlow(liveData: LiveData<T>, scope: CoroutineScope, block: suspend (T) -> Unit): Job =
    app.ui.binding.collectIn(liveData.asFlow(), scope, block)

/** Binds each selected tab; selecting another tab cancels the binding of the previous one. */
fun collectChanges(selected: LiveData<out ViewModel?>, scope: CoroutineScope, collector: TabbedContentBindCollector): Job =
    scope.launch { selected.asFlow().collectLatest { collector.bind(it) } }
