/*
 * Runs a user menu close item's click action each time a collected click reaches it.
 * ToolbarViewBinder hands an instance to ViewFlows.collectIn, and each invoke makes a fresh
 * instance through create and runs invokeSuspend, which calls the view model's onClick at once
 * without suspending.
 */
package app.usermenu;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "app.toolbar.usermenu.CloseUserMenuViewModelBinder$bind$1", f = "CloseUserMenuViewModelBinder.kt", l = {}, m = "invokeSuspend")
public final class CloseUserMenuBindJob extends SuspendLambda implements Function2<Object, Object, Object> {
  // The view model whose onClick runs on every click; create copies it into each new instance.
  public final CloseUserMenuItemViewModel $viewModel;

  public CloseUserMenuBindJob(final CloseUserMenuItemViewModel $viewModel,
      final Continuation<? super CloseUserMenuBindJob> completion) {
    super(2, (Continuation) completion);
    this.$viewModel = $viewModel;
  }

  @Override
  public final Object invokeSuspend(final Object $result) {
    ResultKt.throwOnFailure($result);
    this.$viewModel.onClick.invoke();
    return Unit.INSTANCE;
  }

  @Override
  public final Continuation<Unit> create(final Object value, final Continuation<?> completion) {
    return (Continuation<Unit>) (Continuation) new CloseUserMenuBindJob(this.$viewModel, (Continuation) completion);
  }

  @Override
  public final Object invoke(final Object p1, final Object p2) {
    return ((CloseUserMenuBindJob) (Object) create((Unit) p1, (Continuation<?>) p2)).invokeSuspend(Unit.INSTANCE);
  }
}
