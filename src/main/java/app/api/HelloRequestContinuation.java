/*
 * Keeps the locals of ApiSequencer.doHelloRequest alive across its suspension points, so the
 * request can pick up where it stopped when an awaited call completes.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Continuation state of {@link ApiSequencer}'s hello request.
 */
@DebugMetadata(c = "welbemex.kurogo.api.updated.ApiSequencer", f = "ApiSequencer.kt", l = {529, 550, 558}, m = "doHelloRequest")
public final class HelloRequestContinuation extends ContinuationImpl {
    public Object persistedSessionToken;
    public Object targetUrl;
    public Object reachabilityProvider;

    public Object requiredApiVersion;
    public VersionProvider versionProvider;
    public int labelBits;
    public final ApiSequencer sequencer;

    public HelloRequestContinuation(final ApiSequencer sequencer, final ContinuationImpl completion) {
        super(completion);
        this.sequencer = sequencer;
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        // The resume value is stored in persistedSessionToken. The sign bit of labelBits marks
        // this object as a resumption, so doHelloRequest reuses it rather than starting over with
        // a new continuation.
        this.persistedSessionToken = $result;
        this.labelBits |= Integer.MIN_VALUE;
        return ApiSequencer.doHelloRequest(this.sequencer, null, null, this);
    }
}
