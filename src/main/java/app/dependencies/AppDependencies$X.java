/*
 * Each collect applies filterNotNull to errorMessages, so every null is dropped, not only the
 * first, and the rest pass in order. For example, null, E1, null, E2 reaches the collector as E1,
 * E2.
 */
package app.dependencies;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

/** The errors the API sequencer reports (its errorMessages), without the null it starts with. */
public final class AppDependencies$X implements Flow<Object> {
    public final Flow<?> errorMessages;

    public AppDependencies$X(Flow<?> errorMessages) {
        this.errorMessages = errorMessages;
    }

    @Override
    public Object collect(FlowCollector<? super Object> collector, Continuation<? super kotlin.Unit> continuation) {
        return ((Flow) FlowKt.filterNotNull(this.errorMessages)).collect((FlowCollector) collector, continuation);
    }
}
