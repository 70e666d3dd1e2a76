/*
 * Shows rows by mapping each view model's class to a view type, inflating the layout registered
 * for that class and binding it with a binder created for each bind. Each bind runs under its own
 * job, a child of scope's job, which is cancelled when the row is bound again or recycled.
 */
package app.ui.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ui.binding.core.ViewModelBinder
import binders.BinderDependency
import binders.BinderRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * Shows view models as the rows of a RecyclerView. A row's layout and binder come from the registries by
 * the row's exact class; what a row's binder starts runs until the row is recycled or scope ends.
 */
class ViewModelListAdapter(
    private val scope: CoroutineScope,
    private val binders: BinderRegistry,
    private val inflaters: BinderDependency,
) : RecyclerView.Adapter<ViewModelListAdapter.Row>() {
    class Row(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
        var job: Job? = null
    }

    /**
     * View types are indexes into this list, in the order classes are first met. The list only
     * grows, so a type keeps its class for the adapter's life.
     */
    private val rowClasses = mutableListOf<Class<*>>()

    var items: List<ViewModel> = emptyList()
        set(value) {
            field = value
            // Every row is bound again on each assignment; no diffing is done.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items.size

    /**
     * Example: items of classes A, B, A give types 0, 1, 0.
     */
    override fun getItemViewType(position: Int): Int {
        val rowClass = items[position].javaClass
        val type = rowClasses.indexOf(rowClass)
        if (type >= 0) return type
        rowClasses += rowClass
        return rowClasses.size - 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row {
        val rowClass = rowClasses[viewType]
        val inflate = inflaters.inflaters[rowClass]?.invoke()
            ?: throw Exception("No layout for ViewModel type: $rowClass")
        return Row(inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(row: Row, position: Int) {
        // Stops whatever the previous binding of this reused row still runs.
        row.job?.cancel()
        val viewModel = items[position]
        val createBinder = binders.binders[viewModel.javaClass]
            ?: throw Exception("Unhandled ViewModel type: ${viewModel.javaClass}, actual ViewModel: $viewModel")
        // A failing coroutine of the row does not cancel its siblings or the scope, while
        // cancelling scope cancels the row.
        val job = SupervisorJob(scope.coroutineContext[Job])
        row.job = job
        @Suppress("UNCHECKED_CAST")
        // Rows handle their views' events after the event itself (dispatched), so what a row does, such as
        // closing the list's popup, is seen by the list's own collectors before their scope ends.
        val rowScope = CoroutineScope(scope.coroutineContext + job + Dispatchers.Main)
        (createBinder() as ViewModelBinder<ViewBinding, ViewModel>).bind(rowScope, row.binding, viewModel)
    }

    override fun onViewRecycled(row: Row) {
        row.job?.cancel()
        row.job = null
    }
}
