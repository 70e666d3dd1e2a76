/*
 * Holds the suspended state of ContentRequestRunner.handleNativeContent, so the call can continue
 * after a suspension point.
 */
package app.content;

import app.nativecontent.NativeContent;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "welbemex.kurogo.content.ContentRequestRunner", f = "ContentRequestRunner.kt", l = {99, 100}, m = "handleNativeContent")
public final class HandleNativeContentContinuation extends ContinuationImpl {
    // block and content are values that handleNativeContent still needs after resuming, kept here
    // across the suspension.
    public Function2 block;
    public NativeContent content;
    public Object result;
    public int label;
    public final ContentRequestRunner runner;

    public HandleNativeContentContinuation(ContentRequestRunner contentRequestRunner, ContinuationImpl continuation) {
        super(continuation);
        this.runner = contentRequestRunner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flags the call as a resumption for the suspend function's state machine
        this.label |= Integer.MIN_VALUE;
        // The five null arguments are not read on resumption; the call continues from this
        // object's label, result, block and content.
        return this.runner.handleNativeContent(null, null, null, null, null, this);
    }
}
