/*
 * Receives one JavaScript string per run for a Multi2 owner and passes it to the owner's web
 * content controller. The controller evaluates the script in a coroutine launched on its own
 * scope. create stores the string in script on a fresh instance, and invoke casts the argument to
 * String and runs the body at once. When getWebContent returns null, the script is dropped.
 */
package app.content;

@kotlin.coroutines.jvm.internal.DebugMetadata(
    c = "welbemex.kurogo.content.Multi2$init$6",
    f = "Multi2.kt",
    l = {},
    m = "invokeSuspend")
public final class ScriptEvaluationHandler extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
  public Object script;
  public final Multi2 owner;

  public ScriptEvaluationHandler(Multi2 owner, kotlin.coroutines.Continuation<? super ScriptEvaluationHandler> continuation) {
    this.owner = owner;
    super(2, (kotlin.coroutines.Continuation) continuation);
  }

  @Override
  public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object script, kotlin.coroutines.Continuation<?> continuation) {
    ScriptEvaluationHandler handler = new ScriptEvaluationHandler(this.owner, (kotlin.coroutines.Continuation) continuation);
    handler.script = script;
    return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) handler;
  }

  @Override
  public final Object invoke(Object o, Object o1) {
    return ((ScriptEvaluationHandler) (Object) create((String) o, (kotlin.coroutines.Continuation) o1)).invokeSuspend(kotlin.Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object o) {
    kotlin.ResultKt.throwOnFailure(o);
    String js = (String) this.script;
    app.ui.binding.WebContentController controller = this.owner.getWebContent();
    if (controller != null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(js, "js");
      // The evaluation is launched and not awaited, so this body returns Unit right away and never
      // sees the script's result. Each incoming script gets its own coroutine.
      kotlinx.coroutines.BuildersKt.launch(controller.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new app.ui.binding.EvaluateJavascriptAction(controller, js, null));
    }
    return kotlin.Unit.INSTANCE;
  }
}
