/*
 * Each collect applies filterNotNull to selection, so only real indices reach the collector, in
 * order. For example, null, 2, null, 0 arrives as 2, 0. Repeats are kept, so 2, 2 arrives as 2, 2.
 */
package app.dependencies;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

/** The tab indices the navigation store selects, without the null of no selection. */
public final class AppDependencies$e implements Flow<Integer> {
    public final Flow<?> selection;

    public AppDependencies$e(Flow<?> selection) {
        this.selection = selection;
    }

    @Override
    public Object collect(FlowCollector<? super Integer> collector, Continuation<? super kotlin.Unit> continuation) {
        return ((Flow) FlowKt.filterNotNull(this.selection)).collect((FlowCollector) collector, continuation);
    }
}
