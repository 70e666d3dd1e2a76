/*
 * Flow whose collect depends on mode. Modes 0 and 1 wrap the downstream collector in an
 * ApiScopeCollector or a KeyLookupCollector bound to the ApiSequencer and hand it to the
 * upstream's b. Mode 2 combines three flows through a four-argument transform and collects that.
 * The untyped source and argument fields are cast per mode.
 */
package app.api;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ScopedCollector implements Flow {

    public final int mode;

    public final Object source;

    public final Object argument;

    /**
     * Meant for modes 0 and 1; given 2, the combine branch would fail when casting the upstream to
     * Flow[].
     */
    public ScopedCollector(H4.M_2 upstream, ApiSequencer apiSequencer, int mode) {
        this.mode = mode;
        this.source = upstream;
        this.argument = apiSequencer;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        switch (this.mode) {
            case 0:
                Object result_2 = ((H4.M_2) this.source).b(new ApiScopeCollector(collector, (ApiSequencer) this.argument), continuation);
                return result_2 == CoroutineSingletons.COROUTINE_SUSPENDED ? result_2 : Unit.INSTANCE;
            case 1:
                Object result_3 = ((H4.M_2) this.source).b(new KeyLookupCollector(collector, (ApiSequencer) this.argument), continuation);
                return result_3 == CoroutineSingletons.COROUTINE_SUSPENDED ? result_3 : Unit.INSTANCE;
            default:
                Flow[] flows = (Flow[]) this.source;
                kotlin.jvm.functions.Function4 conflationState = (kotlin.jvm.functions.Function4) (kotlin.coroutines.jvm.internal.SuspendLambda) this.argument;
                // Only the first three array elements are combined, so the array needs at least
                // three and any extra ones are ignored.
                Object objA = kotlinx.coroutines.flow.FlowKt.combine(flows[0], flows[1], flows[2], conflationState).collect(collector, continuation);
                return objA == CoroutineSingletons.COROUTINE_SUSPENDED ? objA : Unit.INSTANCE;
        }
    }

    /**
     * Fixes mode to 2 so that source holds the flow array and argument holds the transform.
     */
    public ScopedCollector(Flow[] combine, kotlin.jvm.functions.Function4 conflationState) {
        this.mode = 2;
        this.source = combine;
        this.argument = (kotlin.coroutines.jvm.internal.SuspendLambda) conflationState;
    }
}
