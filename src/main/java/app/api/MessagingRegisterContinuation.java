/*
 * Resumes a suspended doMessagingRegisterRequest call: invokeSuspend records the value it was
 * resumed with and calls that method again, passing this object as the continuation.
 */
package app.api;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "welbemex.kurogo.api.updated.ApiRequests", f = "ApiRequests.kt", l = {180}, m = "doMessagingRegisterRequest")
public final class MessagingRegisterContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final ApiRequests api;
    public Object result;
    public int label;

    public MessagingRegisterContinuation(ApiRequests api, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.api = api;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit in the label follows the coroutine convention that distinguishes a
        // resumption from a first call.
        this.label |= Integer.MIN_VALUE;
        return this.api.doMessagingRegisterRequest(null, null, this);
    }
}
