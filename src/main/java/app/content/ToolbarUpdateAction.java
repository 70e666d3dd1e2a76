/*
 * Keeps a toolbar view model in step with a navigation stack's current depth. When more than one
 * page is stacked, it sets the toolbar navigation to a back action bound to that stack; otherwise
 * it sets no navigation. It then sets isRootPage to whether exactly one page is stacked. create
 * copies both references into a fresh instance, and invoke runs it at once with Unit.
 */
package app.content;

@kotlin.coroutines.jvm.internal.DebugMetadata(
    c = "welbemex.kurogo.content.Multi2$updateToolbar$2",
    f = "Multi2.kt",
    l = {},
    m = "invokeSuspend")
public final class ToolbarUpdateAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
  public final M5.ToolbarViewModel viewModel;
  public final j5.NavigationStack navigationState;

  public ToolbarUpdateAction(M5.ToolbarViewModel viewModel, j5.NavigationStack navigationState, kotlin.coroutines.Continuation<? super ToolbarUpdateAction> continuation) {
    this.viewModel = viewModel;
    this.navigationState = navigationState;
    super(2, (kotlin.coroutines.Continuation) continuation);
  }

  @Override
  public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object o, kotlin.coroutines.Continuation<?> continuation) {
    return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new ToolbarUpdateAction(this.viewModel, this.navigationState, (kotlin.coroutines.Continuation) continuation);
  }

  @Override
  public final Object invoke(Object o, Object o1) {
    return ((ToolbarUpdateAction) (Object) create((kotlinx.coroutines.CoroutineScope) o, (kotlin.coroutines.Continuation) o1)).invokeSuspend(kotlin.Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object o) {
    kotlin.ResultKt.throwOnFailure(o);
    M5.ToolbarViewModel toolbar = this.viewModel;
    kotlinx.coroutines.flow.MutableStateFlow navigation = toolbar.navigation;
    j5.NavigationStack stack = this.navigationState;
    kotlinx.coroutines.flow.StateFlow depth = stack.depth;
    // A back button is shown only when there is a page to go back to
    M5.ToolbarNavigation toolbarNavigation = ((Number) depth.getValue()).intValue() > 1 ? new M5.BackNavigation(new P4.NavigationAction(stack, 1)) : M5.NoNavigation.INSTANCE;
    navigation.getClass();
    navigation.setValue(toolbarNavigation);
    kotlinx.coroutines.flow.MutableStateFlow rootPage = toolbar.isRootPage;
    // Example: depth 3 gives a back action and isRootPage false. Depth 1 gives no navigation and
    // isRootPage true. Depth 0 gives no navigation and isRootPage false.
    Boolean isRoot = ((Number) depth.getValue()).intValue() == 1;
    rootPage.getClass();
    rootPage.setValue(isRoot);
    return kotlin.Unit.INSTANCE;
  }
}
