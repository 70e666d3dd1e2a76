/*
 * Resumes a suspended doMenusRequest call: invokeSuspend stores the resumed value and re-enters
 * doMenusRequest with this object as its continuation.
 */
package app.api;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "welbemex.kurogo.api.updated.ApiRequests", f = "ApiRequests.kt", l = {59}, m = "doMenusRequest")
public final class MenusRequestContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final ApiRequests api;
    public Object result;
    public int label;

    public MenusRequestContinuation(ApiRequests api, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.api = api;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit follows the coroutine convention for marking this continuation as
        // resumed rather than freshly passed in.
        this.label |= Integer.MIN_VALUE;
        return this.api.doMenusRequest(null, this);
    }
}
