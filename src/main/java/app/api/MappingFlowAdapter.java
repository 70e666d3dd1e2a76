/*
 * Collects an upstream flow through one of four collector wrappers chosen by the kind number:
 * MappingCollector for 0, X4.TransformingCollector for 1, X4.MessagingFlagMapper for 2 and
 * app.ui.binding.ConvertingCollector for anything else. Unlike the sibling adapters, it never
 * casts the upstream, so any flow works with any kind. Each branch returns the suspension marker
 * when the upstream collect suspends, and Unit once the collect has finished.
 */
package app.api;

import modal.MappingCollector;

public final class MappingFlowAdapter implements kotlinx.coroutines.flow.Flow {
    public final int kind;
    public final kotlinx.coroutines.flow.Flow upstream;

    public MappingFlowAdapter(kotlinx.coroutines.flow.Flow upstream, int kind) {
        this.kind = kind;
        this.upstream = upstream;
    }

    @Override
    public final Object collect(kotlinx.coroutines.flow.FlowCollector collector, kotlin.coroutines.Continuation continuation) {
        int i = this.kind;
        kotlinx.coroutines.flow.Flow flow = this.upstream;
        // The kind is fixed at construction, so every collection through one adapter uses the same
        // wrapper. A kind outside 0 to 2, including a negative one, falls through to the
        // converting collector.
        switch (i) {
            case 0:
                MappingCollector mappingCollector = new MappingCollector(collector);
                Object result = flow.collect(mappingCollector, continuation);
                return result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? result : kotlin.Unit.INSTANCE;
            case 1:
                X4.TransformingCollector transformingCollector = new X4.TransformingCollector(collector);
                Object result2 = flow.collect(transformingCollector, continuation);
                return result2 == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? result2 : kotlin.Unit.INSTANCE;
            case 2:
                X4.MessagingFlagMapper messagingFlagMapper = new X4.MessagingFlagMapper(collector);
                Object result3 = flow.collect(messagingFlagMapper, continuation);
                return result3 == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? result3 : kotlin.Unit.INSTANCE;
            default:
                app.ui.binding.ConvertingCollector convertingCollector = new app.ui.binding.ConvertingCollector(collector);
                Object result4 = flow.collect(convertingCollector, continuation);
                return result4 == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? result4 : kotlin.Unit.INSTANCE;
        }
    }
}
