/*
 * Suspending combine transform that decides which badge state is shown. ViewModelProvider key 3
 * passes it to FlowKt.combine with the badge flow and an enabled flag. It returns the badge state
 * only while the flag is true.
 */
package app.dependencies;

import app.badge.BadgeState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

@DebugMetadata(c = "welbemex.kurogo.dependencies.EntryPointDependenciesImpl$messageBadgeConfiguration$1", f = "EntryPointDependenciesImpl.kt", l = {}, m = "invokeSuspend")
public final class MessageBadgeConfiguration extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public BadgeState state;
    public boolean badgeEnabled;

    public MessageBadgeConfiguration(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        BadgeState badgeState = (BadgeState) obj;
        boolean booleanValue = ((Boolean) obj2).booleanValue();
        Continuation continuation = (Continuation) obj3;
        // Each call works on a new instance, so the state and flag of one pair never reach
        // another.
        MessageBadgeConfiguration messageBadgeConfiguration = new MessageBadgeConfiguration(3, continuation);
        messageBadgeConfiguration.state = badgeState;
        messageBadgeConfiguration.badgeEnabled = booleanValue;
        return messageBadgeConfiguration.invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // It never suspends. Example: (state S, true) gives S, and (state S, false) gives
        // BadgeState.Empty.
        return this.badgeEnabled ? this.state : BadgeState.Empty.INSTANCE;
    }
}
