/*
 * Decides, for one connection state at a time, whether the device counts as connected: every state
 * except Disconnected yields true. Each invocation goes through create, which builds a fresh
 * instance holding that state, so invokeSuspend never sees a state from another call.
 */
package app.content;

import app.network.ConnectionState;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "welbemex.kurogo.content.ConnectivityMessageViewModel$awaitFirstConnection$2", f = "ConnectivityMessageViewModel.kt", l = {}, m = "invokeSuspend")
public final class AwaitFirstConnectionAction extends SuspendLambda implements Function2<ConnectionState, Continuation<? super Boolean>, Object> {
    // The state under test, set only by create; invokeSuspend casts it to ConnectionState, so any
    // other type stored here fails with a ClassCastException.
    public Object connectionState;

    public AwaitFirstConnectionAction(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invoke(ConnectionState connectionState, Continuation<? super Boolean> continuation) {
        return ((AwaitFirstConnectionAction) (Object) create(connectionState, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        AwaitFirstConnectionAction awaitFirstConnectionAction = new AwaitFirstConnectionAction(2, continuation);
        awaitFirstConnectionAction.connectionState = obj;
        return (Continuation<Unit>) (Continuation) awaitFirstConnectionAction;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The test is by type, not by value: Disconnected gives false, and any other
        // ConnectionState subtype gives true.
        return Boxing.boxBoolean(!(((ConnectionState) this.connectionState) instanceof ConnectionState.Disconnected));
    }
}
