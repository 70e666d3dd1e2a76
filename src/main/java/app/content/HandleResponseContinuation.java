/*
 * Holds the suspended state of ContentRequestRunner.handleResponse, so the call can continue after
 * a suspension point.
 */
package app.content;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "welbemex.kurogo.content.ContentRequestRunner", f = "ContentRequestRunner.kt", l = {200, 204}, m = "handleResponse")
public final class HandleResponseContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ContentRequestRunner runner;

    public HandleResponseContinuation(ContentRequestRunner contentRequestRunner, ContinuationImpl continuation) {
        super(continuation);
        this.runner = contentRequestRunner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flags the call as a resumption for the suspend function's state machine
        this.label |= Integer.MIN_VALUE;
        // The null arguments are not read on resumption; handleResponse continues from this
        // object's label and result, and no other locals are saved here.
        return this.runner.handleResponse(null, null, null, null, this);
    }
}
