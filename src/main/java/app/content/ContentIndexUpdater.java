/*
 * Coroutine body that writes each incoming int into selectedTab of the owning Multi2's view model.
 * create stores the value in index on a fresh instance. invoke unboxes the Number argument and
 * runs that instance right away with Unit.
 */
package app.content;

@kotlin.coroutines.jvm.internal.DebugMetadata(
    c = "welbemex.kurogo.content.Multi2$init$3",
    f = "Multi2.kt",
    l = {},
    m = "invokeSuspend")
public final class ContentIndexUpdater extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
  public int index;
  public final Multi2 owner;

  public ContentIndexUpdater(Multi2 owner, kotlin.coroutines.Continuation<? super ContentIndexUpdater> continuation) {
    this.owner = owner;
    super(2, (kotlin.coroutines.Continuation) continuation);
  }

  @Override
  public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object o, kotlin.coroutines.Continuation<?> continuation) {
    ContentIndexUpdater updater = new ContentIndexUpdater(this.owner, (kotlin.coroutines.Continuation) continuation);
    // The argument must be a Number; any other type fails this cast before the body runs.
    updater.index = ((Number) o).intValue();
    return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) updater;
  }

  @Override
  public final Object invoke(Object o, Object o1) {
    int intValue = ((Number) o).intValue();
    kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) o1;
    return ((ContentIndexUpdater) (Object) create(intValue, continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object o) {
    kotlin.ResultKt.throwOnFailure(o);
    int index = this.index;
    // The body never suspends, so the tab is already set when invoke returns.
    this.owner.viewModel.selectedTab.setValue(index);
    return kotlin.Unit.INSTANCE;
  }
}
