package app.api;

/**
 * Wraps upstream in a collector chosen by kind. kind also fixes the flow type that upstream is
 * cast to, so a mismatch throws ClassCastException.
 */
public final class FlowAdapter implements H4.Flow {
    public final int kind;
    public final H4.Flow upstream;

    public FlowAdapter(H4.Flow upstream, int kind) {
        this.kind = kind;
        this.upstream = upstream;
    }

    /**
     * Cases 0 and default pass COROUTINE_SUSPENDED through and report any other result as Unit.
     */
    @Override
    public final Object collect(H4.FlowCollector collector, l4.Continuation continuation) {
        int i = this.kind;
        H4.Flow flow = this.upstream;
        switch (i) {
            case 0:
                Object result = ((H4.O_2) flow).collect(new ForwardingCollector(collector), continuation);
                return result == m4.CoroutineSingletons.COROUTINE_SUSPENDED ? result : h4.Unit.INSTANCE;
            // This branch always returns COROUTINE_SUSPENDED, whatever collect returned.
            case 1:
                ((H4.b0_2) flow).collect(new ValueExtractCollector(collector), continuation);
                return m4.CoroutineSingletons.COROUTINE_SUSPENDED;
            default:
                Object result2 = ((H4.M_2) flow).collect(new X4.DownstreamCollector(collector), continuation);
                return result2 == m4.CoroutineSingletons.COROUTINE_SUSPENDED ? result2 : h4.Unit.INSTANCE;
        }
    }
}
