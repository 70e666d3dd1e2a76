/*
 * Adapts an upstream flow to a downstream collector. The kind number picks both the type the
 * upstream is cast to and the collector wrapper placed around the downstream one. A kind that does
 * not match the upstream's real type throws ClassCastException only when collection starts, not at
 * construction.
 */
package app.api;

public final class CollectingFlowAdapter implements kotlinx.coroutines.flow.Flow {
    public final int kind;
    public final kotlinx.coroutines.flow.Flow upstream;

    public CollectingFlowAdapter(kotlinx.coroutines.flow.Flow upstream, int kind) {
        this.kind = kind;
        this.upstream = upstream;
    }

    @Override
    public final Object collect(kotlinx.coroutines.flow.FlowCollector collector, kotlin.coroutines.Continuation continuation) {
        int i = this.kind;
        kotlinx.coroutines.flow.Flow flow = this.upstream;
        // Collecting a state or shared flow (kind 0, or any kind other than 0, 1 or 2) never
        // completes normally, so those branches report suspension. Kinds 1 and 2 report a finish
        // that did not suspend as Unit.
        switch (i) {
            case 0:
                ((kotlinx.coroutines.flow.StateFlow) flow).collect(new EmittingCollector(collector), continuation);
                return kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
            case 1:
                Object result = ((SourceFlow) flow).collect(new S4.RelayCollector(collector), continuation);
                return result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? result : kotlin.Unit.INSTANCE;
            case 2:
                Object result2 = ((H4.M_2) flow).collect(new h5.PassingCollector(collector), continuation);
                return result2 == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? result2 : kotlin.Unit.INSTANCE;
            default:
                ((kotlinx.coroutines.flow.SharedFlow) flow).collect(new j5.SubscriberCollector(collector), continuation);
                return kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        }
    }
}
