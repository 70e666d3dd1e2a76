package app.content;

@n4.e_2(
    c = "welbemex.kurogo.content.Multi2$init$6",
    f = "Multi2.kt",
    l = {},
    m = "invokeSuspend")
public final class ScriptEvaluationHandler extends n4.g_2 implements u4.p_2 {
  // Holds the value passed to create. f casts its argument to String before create, so non-string
  // input fails there.
  public Object script;
  public final Multi2 owner;

  public ScriptEvaluationHandler(Multi2 owner, l4.e_2<? super ScriptEvaluationHandler> continuation) {
    this.owner = owner;
    super(2, (l4.e_2) continuation);
  }

  @Override
  public final l4.e_2<h4.l_2> create(Object script, l4.e_2<?> continuation) {
    ScriptEvaluationHandler handler = new ScriptEvaluationHandler(this.owner, (l4.e_2) continuation);
    handler.script = script;
    return (l4.e_2<h4.l_2>) (l4.e_2) handler;
  }

  @Override
  public final Object f(Object o, Object o1) {
    return ((ScriptEvaluationHandler) (Object) create((String) o, (l4.e_2) o1)).invokeSuspend(h4.l_2.a);
  }

  @Override
  public final Object invokeSuspend(Object o) {
    h4.h_2.b(o);
    String js = (String) this.script;
    // With no web content attached, the script is dropped without being evaluated.
    app.ui.binding.WebContentController controller = this.owner.getWebContent();
    if (controller != null) {
      v4.k_2.e(js, "js");
      // Evaluation is handed to an EvaluateJavascriptAction in the controller's own scope, not run
      // inline here.
      E4.c0_2.a(controller.scope, null, null, new app.ui.binding.EvaluateJavascriptAction(controller, js, null), 3);
    }
    return h4.l_2.a;
  }
}
