package app.content;

import java.util.List;

@n4.e_2(
    c = "welbemex.kurogo.content.Multi2$init$5",
    f = "Multi2.kt",
    l = {},
    m = "invokeSuspend")
public final class SelectionChangeHandler extends n4.g_2 implements u4.p_2 {
  public final Multi2 owner;

  public SelectionChangeHandler(Multi2 owner, l4.e_2<? super SelectionChangeHandler> continuation) {
    this.owner = owner;
    super(2, (l4.e_2) continuation);
  }

  @Override
  public final l4.e_2<h4.l_2> create(Object o, l4.e_2<?> continuation) {
    return (l4.e_2<h4.l_2>) (l4.e_2) new SelectionChangeHandler(this.owner, (l4.e_2) continuation);
  }

  @Override
  public final Object f(Object o, Object o1) {
    return ((SelectionChangeHandler) (Object) create((androidx.lifecycle.t0_2) o, (l4.e_2) o1)).invokeSuspend(h4.l_2.a);
  }

  @Override
  public final Object invokeSuspend(Object o) {
    h4.h_2.b(o);
    Multi2 multi2 = this.owner;
    // The tab is looked up by the active pipeline index. A null tab counts as not retained.
    Multi2.Tab tab = i4.m_2.s((List) multi2.tabs, ((PipelineState) multi2.pipelineState.c.getValue()).activePipelineIndex);
    int i = tab != null && tab.retained ? 1 : 0;
    app.ui.binding.WebContentController controller = this.owner.getWebContent();
    if (controller != null) {
      B5.PageConfig config;
      // Only reload when the active tab is not retained and the page asks for it
      if (i != 0 || (config = controller.page.config) == null || !config.reloadOnResume) {
        controller = null;
      }
      if (controller != null) {
        app.ui.binding.WebContentController.reload(controller, null, 3);
      }
    }
    return h4.l_2.a;
  }
}
