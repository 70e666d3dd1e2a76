/*
 * Wraps the downstream collector in a kind-specific collector and collects the upstream with it.
 * Kind 0 treats the upstream as a plain flow, kind 1 as a state flow, and any other kind as an
 * H4.M_2.
 */
package app.api;

public final class FlowAdapter implements kotlinx.coroutines.flow.Flow {
    public final int kind;
    public final kotlinx.coroutines.flow.Flow upstream;

    public FlowAdapter(kotlinx.coroutines.flow.Flow upstream, int kind) {
        this.kind = kind;
        this.upstream = upstream;
    }

    @Override
    public final Object collect(kotlinx.coroutines.flow.FlowCollector collector, kotlin.coroutines.Continuation continuation) {
        int i = this.kind;
        kotlinx.coroutines.flow.Flow flow = this.upstream;
        switch (i) {
            case 0:
                Object result = ((kotlinx.coroutines.flow.Flow) flow).collect(new ForwardingCollector(collector), continuation);
                // A suspended upstream collect passes the suspension marker up; any other return
                // means collection finished, and that is reported as Unit.
                return result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? result : kotlin.Unit.INSTANCE;
            case 1:
                ((kotlinx.coroutines.flow.StateFlow) flow).collect(new ValueExtractCollector(collector), continuation);
                return kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
            default:
                Object result2 = ((H4.M_2) flow).collect(new X4.DownstreamCollector(collector), continuation);
                return result2 == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? result2 : kotlin.Unit.INSTANCE;
        }
    }
}
