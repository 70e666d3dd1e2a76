/*
 * Holds the suspended state of ApiRequests.doLocateSiteRequest, so that call can resume once the
 * work it awaits completes.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Continuation state of {@link ApiRequests}'s locate site request.
 */
@DebugMetadata(
        c = "welbemex.kurogo.api.updated.ApiRequests",
        f = "ApiRequests.kt",
        l = {109},
        m = "doLocateSiteRequest"
)
public final class DoLocateSiteRequestContinuation extends ContinuationImpl {
    public final ApiRequests sequencer;
    public int labelBits;
    public Object result;

    public DoLocateSiteRequestContinuation(final ApiRequests sequencer, final ContinuationImpl completion) {
        super(completion);
        this.sequencer = sequencer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the sign bit marks this object as a resumption. doLocateSiteRequest then reuses
        // it, with its saved label and result, instead of wrapping it in a new continuation.
        this.labelBits |= Integer.MIN_VALUE;
        return this.sequencer.doLocateSiteRequest(null, null, this);
    }
}
