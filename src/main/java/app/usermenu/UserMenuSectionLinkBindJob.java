/*
 * Runs a user menu link's click action each time a collected click on the link row reaches it.
 * UserMenuSectionLinkViewModelBinder hands an instance to ViewFlows.collectIn. Each invoke makes a
 * fresh instance through create and runs invokeSuspend, which calls the view model's onClick, a
 * UserMenuLinkClickHandler, without suspending.
 */
package app.usermenu;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "app.toolbar.usermenu.UserMenuSectionLinkViewModelBinder$bind$2", f = "UserMenuSectionLinkViewModelBinder.kt", l = {}, m = "invokeSuspend")
public final class UserMenuSectionLinkBindJob extends SuspendLambda implements Function2<Object, Object, Object> {
  public final UserMenuSectionLinkViewModel $viewModel;

  public UserMenuSectionLinkBindJob(final UserMenuSectionLinkViewModel $viewModel,
      final Continuation<? super UserMenuSectionLinkBindJob> completion) {
    super(2, (Continuation) completion);
    this.$viewModel = $viewModel;
  }

  @Override
  public final Object invokeSuspend(final Object $result) {
    // Rethrows if the result passed in is a failure; invoke always passes Unit, so a direct call
    // carries straight on.
    ResultKt.throwOnFailure($result);
    this.$viewModel.onClick.invoke();
    return Unit.INSTANCE;
  }

  @Override
  public final Continuation<Unit> create(final Object value, final Continuation<?> completion) {
    return (Continuation<Unit>) (Continuation) new UserMenuSectionLinkBindJob(this.$viewModel, (Continuation) completion);
  }

  @Override
  public final Object invoke(final Object p1, final Object p2) {
    return ((UserMenuSectionLinkBindJob) (Object) create((Unit) p1, (Continuation<?>) p2)).invokeSuspend(Unit.INSTANCE);
  }
}
