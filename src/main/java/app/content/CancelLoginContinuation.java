/*
 * Holds the suspended state of ContentEventHandler.onCancelLogin, so the call can resume after its
 * suspension point.
 */
package app.content;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "welbemex.kurogo.content.Modo4ContentInitializer", f = "Modo4ContentInitializer.kt", l = {338}, m = "onCancelLogin")
public final class CancelLoginContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ContentEventHandler contentEventHandler;

    public CancelLoginContinuation(ContentEventHandler contentEventHandler, ContinuationImpl continuation) {
        super(continuation);
        this.contentEventHandler = contentEventHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flags the call as a resumption for the suspend function's state machine
        this.label |= Integer.MIN_VALUE;
        // The null argument is not read on resumption; onCancelLogin continues from this object's
        // label and result instead.
        return this.contentEventHandler.onCancelLogin(null, this);
    }
}
