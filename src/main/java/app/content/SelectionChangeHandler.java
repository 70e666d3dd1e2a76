/*
 * Runs each time a ViewModel value arrives for the owning Multi2 and decides whether to reload the
 * active page; the value itself is not read. It finds the tab at the active pipeline index. It
 * then reloads the web content only when that tab is not retained and the page config has
 * reloadOnResume set.
 */
package app.content;

import java.util.List;

@kotlin.coroutines.jvm.internal.DebugMetadata(
    c = "welbemex.kurogo.content.Multi2$init$5",
    f = "Multi2.kt",
    l = {},
    m = "invokeSuspend")
public final class SelectionChangeHandler extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
  public final Multi2 owner;

  public SelectionChangeHandler(Multi2 owner, kotlin.coroutines.Continuation<? super SelectionChangeHandler> continuation) {
    this.owner = owner;
    super(2, (kotlin.coroutines.Continuation) continuation);
  }

  @Override
  public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object o, kotlin.coroutines.Continuation<?> continuation) {
    return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new SelectionChangeHandler(this.owner, (kotlin.coroutines.Continuation) continuation);
  }

  @Override
  public final Object invoke(Object o, Object o1) {
    return ((SelectionChangeHandler) (Object) create((androidx.lifecycle.ViewModel) o, (kotlin.coroutines.Continuation) o1)).invokeSuspend(kotlin.Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object o) {
    kotlin.ResultKt.throwOnFailure(o);
    Multi2 multi2 = this.owner;
    // getOrNull gives null for index -1 or any index past the tab list. A missing tab counts as
    // not retained, so its page can still reload.
    Multi2.Tab tab = (Multi2.Tab) kotlin.collections.CollectionsKt.getOrNull((List) multi2.tabs, ((PipelineState) multi2.pipelineState.getValue()).activePipelineIndex);
    int i = tab != null && tab.retained ? 1 : 0;
    app.ui.binding.WebContentController controller = this.owner.getWebContent();
    if (controller != null) {
      B5.PageConfig config;
      // Only reload when the active tab is not retained and the page asks for it
      if (i != 0 || (config = controller.page.config) == null || !config.reloadOnResume) {
        // Clearing controller folds the three rejecting cases into the single null check below.
        controller = null;
      }
      if (controller != null) {
        app.ui.binding.WebContentController.reload(controller, null, 3);
      }
    }
    return kotlin.Unit.INSTANCE;
  }
}
