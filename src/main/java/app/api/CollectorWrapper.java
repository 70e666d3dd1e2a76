/*
 * Adapts an upstream source into a Flow whose collect wraps the downstream collector according to
 * mode and hands it, with the continuation, to upstream.b. Mode 0 wraps it in a ScopeCollector,
 * and every other mode wraps it in a PrefixLookupCollector. Both wrappers share the same
 * sequencer.
 */
package app.api;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class CollectorWrapper implements Flow {

    public final int mode;

    public final H4.M_2 upstream;

    public final ApiSequencer sequencer;

    public CollectorWrapper(H4.M_2 upstream, ApiSequencer sequencer, int mode) {
        this.mode = mode;
        this.upstream = upstream;
        this.sequencer = sequencer;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation theCollector) {
        switch (this.mode) {
            case 0: {
                ScopeCollector scopeCollector = new ScopeCollector<>(collector, this.sequencer);
                Object result = this.upstream.b(scopeCollector, theCollector);
                // A suspended call passes COROUTINE_SUSPENDED back so the coroutine machinery
                // resumes later; any other result means collection finished, reported as Unit.
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            default: {
                PrefixLookupCollector prefixCollector = new PrefixLookupCollector(collector, this.sequencer);
                Object result = this.upstream.b(prefixCollector, theCollector);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
        }
    }
}
