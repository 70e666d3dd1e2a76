package app.content;

@n4.e_2(
    c = "welbemex.kurogo.content.Multi2$updateToolbar$2",
    f = "Multi2.kt",
    l = {},
    m = "invokeSuspend")
public final class ToolbarUpdateAction extends n4.g_2 implements u4.p_2 {
  public final M5.ToolbarViewModel viewModel;
  public final j5.NavigationStack navigationState;

  public ToolbarUpdateAction(M5.ToolbarViewModel viewModel, j5.NavigationStack navigationState, l4.e_2<? super ToolbarUpdateAction> continuation) {
    this.viewModel = viewModel;
    this.navigationState = navigationState;
    super(2, (l4.e_2) continuation);
  }

  @Override
  public final l4.e_2<h4.l_2> create(Object o, l4.e_2<?> continuation) {
    return (l4.e_2<h4.l_2>) (l4.e_2) new ToolbarUpdateAction(this.viewModel, this.navigationState, (l4.e_2) continuation);
  }

  @Override
  public final Object f(Object o, Object o1) {
    return ((ToolbarUpdateAction) (Object) create((E4.D_2) o, (l4.e_2) o1)).invokeSuspend(h4.l_2.a);
  }

  @Override
  public final Object invokeSuspend(Object o) {
    h4.h_2.b(o);
    M5.ToolbarViewModel toolbar = this.viewModel;
    H4.p0_2 navigation = toolbar.navigation;
    j5.NavigationStack stack = this.navigationState;
    H4.b0_2 depth = stack.depth;
    // A back button is shown only when there is a page to go back to
    M5.ToolbarNavigation toolbarNavigation = ((Number) depth.c.getValue()).intValue() > 1 ? new M5.BackNavigation(new P4.NavigationAction(stack, 1)) : M5.NoNavigation.INSTANCE;
    navigation.getClass();
    navigation.l(null, toolbarNavigation);
    H4.p0_2 rootPage = toolbar.isRootPage;
    // Root is true only at depth exactly 1. A depth of 0 yields neither a back button nor root
    // state.
    Boolean isRoot = ((Number) depth.c.getValue()).intValue() == 1;
    rootPage.getClass();
    rootPage.l(null, isRoot);
    return h4.l_2.a;
  }
}
