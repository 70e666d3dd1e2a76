package app.content;

/**
 * Ignores the value it receives and reloads the owner's web content on every invocation.
 */
@n4.e_2(
    c = "welbemex.kurogo.content.Multi2$init$4",
    f = "Multi2.kt",
    l = {},
    m = "invokeSuspend")
public final class JobCancelHandler extends n4.g_2 implements u4.p_2 {
  public final Multi2 owner;

  public JobCancelHandler(Multi2 owner, l4.e_2<? super JobCancelHandler> continuation) {
    this.owner = owner;
    super(2, (l4.e_2) continuation);
  }

  @Override
  public final l4.e_2<h4.l_2> create(Object o, l4.e_2<?> continuation) {
    return (l4.e_2<h4.l_2>) (l4.e_2) new JobCancelHandler(this.owner, (l4.e_2) continuation);
  }

  @Override
  public final Object f(Object o, Object o1) {
    return ((JobCancelHandler) (Object) create((h4.l_2) o, (l4.e_2) o1)).invokeSuspend(h4.l_2.a);
  }

  @Override
  public final Object invokeSuspend(Object o) {
    h4.h_2.b(o);
    app.ui.binding.WebContentController controller = this.owner.getWebContent();
    // With no web content attached, the signal is dropped and no reload happens.
    if (controller != null) {
      app.ui.binding.WebContentController.reload(controller, null, 3);
    }
    return h4.l_2.a;
  }
}
