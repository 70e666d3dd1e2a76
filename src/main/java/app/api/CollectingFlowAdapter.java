package app.api;

/**
 * kind picks both the wrapping collector and the type that upstream is cast to, so a mismatched
 * pair throws ClassCastException.
 */
public final class CollectingFlowAdapter implements H4.Flow {
    public final int kind;
    public final H4.Flow upstream;

    public CollectingFlowAdapter(H4.Flow upstream, int kind) {
        this.kind = kind;
        this.upstream = upstream;
    }

    @Override
    public final Object collect(H4.FlowCollector collector, l4.Continuation continuation) {
        int i = this.kind;
        H4.Flow flow = this.upstream;
        switch (i) {
            // Case 0 and default always return COROUTINE_SUSPENDED; cases 1 and 2 report a
            // finished collect as Unit.
            case 0:
                ((H4.b0_2) flow).collect(new EmittingCollector(collector), continuation);
                return m4.CoroutineSingletons.COROUTINE_SUSPENDED;
            case 1:
                Object result = ((SourceFlow) flow).collect(new S4.RelayCollector(collector), continuation);
                return result == m4.CoroutineSingletons.COROUTINE_SUSPENDED ? result : h4.Unit.INSTANCE;
            case 2:
                Object result2 = ((H4.M_2) flow).collect(new h5.PassingCollector(collector), continuation);
                return result2 == m4.CoroutineSingletons.COROUTINE_SUSPENDED ? result2 : h4.Unit.INSTANCE;
            default:
                ((H4.a0_2) flow).collect(new j5.SubscriberCollector(collector), continuation);
                return m4.CoroutineSingletons.COROUTINE_SUSPENDED;
        }
    }
}
