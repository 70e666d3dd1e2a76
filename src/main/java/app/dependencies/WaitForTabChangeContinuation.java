/*
 * Continuation object for the suspending EntryPointDependenciesImpl.waitForTabChange. It keeps the
 * last result and the resume label, and on resumption it calls waitForTabChange again with itself
 * so the suspended call carries on.
 */
package app.dependencies;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "welbemex.kurogo.dependencies.EntryPointDependenciesImpl", f = "EntryPointDependenciesImpl.kt", l = {901, 906}, m = "waitForTabChange")
public final class WaitForTabChangeContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final EntryPointDependenciesImpl dependencies;

    public WaitForTabChangeContinuation(EntryPointDependenciesImpl entryPointDependencies, ContinuationImpl continuation) {
        super(continuation);
        this.dependencies = entryPointDependencies;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Kotlin suspend state machines read this top bit to tell a resumption from a fresh call,
        // so this continuation is reused.
        this.label |= Integer.MIN_VALUE;
        return EntryPointDependenciesImpl.waitForTabChange(this.dependencies, 0, this);
    }
}
