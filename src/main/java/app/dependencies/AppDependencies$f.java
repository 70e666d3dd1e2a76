/*
 * Each collect applies distinctUntilChanged to indices, so an index equal to the one just passed
 * on is dropped. For example, 1, 1, 2, 2, 1 reaches the collector as 1, 2, 1. Each collector
 * compares on its own.
 */
package app.dependencies;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

/** The selected tab indices for the tab switcher, each one once (passed on only when it changes). */
public final class AppDependencies$f implements Flow<Integer> {
    public final Flow<?> indices;

    public AppDependencies$f(Flow<?> indices) {
        this.indices = indices;
    }

    @Override
    public Object collect(FlowCollector<? super Integer> collector, Continuation<? super kotlin.Unit> continuation) {
        return ((Flow) FlowKt.distinctUntilChanged(this.indices)).collect((FlowCollector) collector, continuation);
    }
}
