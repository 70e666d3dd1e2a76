package app.api;

/**
 * Like FlowAdapter, but upstream is used as a plain Flow with no cast. kinds 0, 1 and 2 each pick
 * a wrapping collector, and any other value uses ConvertingCollector.
 */
public final class MappingFlowAdapter implements H4.Flow {
    public final int kind;
    public final H4.Flow upstream;

    public MappingFlowAdapter(H4.Flow upstream, int kind) {
        this.kind = kind;
        this.upstream = upstream;
    }

    /**
     * Every branch passes COROUTINE_SUSPENDED through and turns any other result into Unit.
     */
    @Override
    public final Object collect(H4.FlowCollector collector, l4.Continuation continuation) {
        int i = this.kind;
        H4.Flow flow = this.upstream;
        switch (i) {
            case 0:
                MappingCollector mappingCollector = new MappingCollector(collector);
                Object result = flow.collect(mappingCollector, continuation);
                return result == m4.CoroutineSingletons.COROUTINE_SUSPENDED ? result : h4.Unit.INSTANCE;
            case 1:
                X4.TransformingCollector transformingCollector = new X4.TransformingCollector(collector);
                Object result2 = flow.collect(transformingCollector, continuation);
                return result2 == m4.CoroutineSingletons.COROUTINE_SUSPENDED ? result2 : h4.Unit.INSTANCE;
            case 2:
                X4.MessagingFlagMapper messagingFlagMapper = new X4.MessagingFlagMapper(collector);
                Object result3 = flow.collect(messagingFlagMapper, continuation);
                return result3 == m4.CoroutineSingletons.COROUTINE_SUSPENDED ? result3 : h4.Unit.INSTANCE;
            default:
                app.ui.binding.ConvertingCollector convertingCollector = new app.ui.binding.ConvertingCollector(collector);
                Object result4 = flow.collect(convertingCollector, continuation);
                return result4 == m4.CoroutineSingletons.COROUTINE_SUSPENDED ? result4 : h4.Unit.INSTANCE;
        }
    }
}
