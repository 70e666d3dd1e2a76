/*
 * Saves the progress of ApiSequencer.requestWithLocation between suspensions. The step's
 * sequencer, parameter map and key live in fields, so they survive while an awaited call runs.
 */
package app.api;

import java.util.Map;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Continuation state of {@link ApiSequencer}'s hello request with location.
 */
@DebugMetadata(
        c = "welbemex.kurogo.api.updated.ApiSequencer",
        f = "ApiSequencer.kt",
        l = {565, 568},
        m = "doHelloRequestWithLocation"
)
public final class HelloRequestWithLocationContinuation extends ContinuationImpl {
    public ApiSequencer stepSequencer;
    public Object result;
    public int labelBits;
    public final ApiSequencer sequencer;
    public Map stepParams;
    public String stepKey;

    public HelloRequestWithLocationContinuation(final ApiSequencer sequencer, final ContinuationImpl completion) {
        super(completion);
        this.sequencer = sequencer;
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        this.result = $result;
        // The sign bit flags a resumption, which lets requestWithLocation recognise this object
        // and continue from its saved label instead of creating a fresh continuation.
        this.labelBits |= Integer.MIN_VALUE;
        return this.sequencer.requestWithLocation(null, null, this);
    }
}
