/*
 * Holds the suspended state of ContentRequestRunner.executeRequest, so the call can resume after
 * one of its suspension points.
 */
package app.content;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "welbemex.kurogo.content.ContentRequestRunner", f = "ContentRequestRunner.kt", l = {155, 164}, m = "executeRequest")
public final class ExecuteRequestContinuation extends ContinuationImpl {
    // A value that executeRequest still needs after resuming, kept here across the suspension.
    public Object savedState;
    public Object result;
    public int label;
    public final ContentRequestRunner runner;

    public ExecuteRequestContinuation(ContentRequestRunner contentRequestRunner, ContinuationImpl continuation) {
        super(continuation);
        this.runner = contentRequestRunner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flags the call as a resumption for the suspend function's state machine
        this.label |= Integer.MIN_VALUE;
        // The null and false arguments are not read on resumption; executeRequest continues from
        // the saved label, result and savedState.
        return this.runner.executeRequest(null, false, this);
    }
}
