/*
 * Coroutine body run for each Unit value handled for the owning Multi2. It reloads the owner's web
 * content through WebContentController.reload, and does nothing when getWebContent returns null.
 * create builds a fresh instance bound to the same owner, and invoke runs it at once.
 */
package app.content;

@kotlin.coroutines.jvm.internal.DebugMetadata(
    c = "welbemex.kurogo.content.Multi2$init$4",
    f = "Multi2.kt",
    l = {},
    m = "invokeSuspend")
public final class JobCancelHandler extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
  public final Multi2 owner;

  public JobCancelHandler(Multi2 owner, kotlin.coroutines.Continuation<? super JobCancelHandler> continuation) {
    this.owner = owner;
    super(2, (kotlin.coroutines.Continuation) continuation);
  }

  @Override
  public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object o, kotlin.coroutines.Continuation<?> continuation) {
    return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new JobCancelHandler(this.owner, (kotlin.coroutines.Continuation) continuation);
  }

  @Override
  public final Object invoke(Object o, Object o1) {
    return ((JobCancelHandler) (Object) create((kotlin.Unit) o, (kotlin.coroutines.Continuation) o1)).invokeSuspend(kotlin.Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object o) {
    kotlin.ResultKt.throwOnFailure(o);
    // The controller is fetched on every run rather than stored, so each run acts on whatever
    // getWebContent returns at that moment.
    app.ui.binding.WebContentController controller = this.owner.getWebContent();
    if (controller != null) {
      app.ui.binding.WebContentController.reload(controller, null, 3);
    }
    return kotlin.Unit.INSTANCE;
  }
}
