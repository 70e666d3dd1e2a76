/*
 * Suspending predicate over z5.LoginRequestState values. It answers true once a login request has
 * ended, either Completed or Cancelled, and false for every other state. create stores the state
 * in value on a fresh instance of arity 2. invoke evaluates it at once, so the answer comes back
 * as a boxed Boolean without suspending.
 */
package app.content;

@kotlin.coroutines.jvm.internal.DebugMetadata(
    c = "welbemex.kurogo.content.AppLinkHandler$getMessagingTabIndex$2",
    f = "AppLinkHandler.kt",
    l = {},
    m = "invokeSuspend")
public final class MessagingTabIndexPredicate extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
  public Object value;

  @Override
  public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object b1, kotlin.coroutines.Continuation<?> continuation) {
    MessagingTabIndexPredicate p = new MessagingTabIndexPredicate(2, continuation);
    p.value = b1;
    return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) p;
  }

  @Override
  public final Object invoke(Object o, Object o1) {
    return ((MessagingTabIndexPredicate) (Object) create((z5.LoginRequestState) o, (kotlin.coroutines.Continuation) o1)).invokeSuspend(kotlin.Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object o) {
    kotlin.ResultKt.throwOnFailure(o);
    z5.LoginRequestState state = (z5.LoginRequestState) this.value;
    // A null state is an instance of neither type, so it yields false.
    return state instanceof z5.LoginRequestState.Completed || state instanceof z5.LoginRequestState.Cancelled;
  }

  public MessagingTabIndexPredicate() {
    if (true) {
      throw null;
    }
    super(0, null);
  }

  public MessagingTabIndexPredicate(int arity, kotlin.coroutines.Continuation continuation) {
    super(arity, continuation);
  }
}
