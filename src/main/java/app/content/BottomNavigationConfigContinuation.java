/*
 * Keeps the suspended state of ContentEventHandler.configureBottomNavigation between resumptions.
 * result holds the value the call resumes with, and label holds the point where it resumes.
 */
package app.content;

@kotlin.coroutines.jvm.internal.DebugMetadata(
    c = "welbemex.kurogo.content.Modo4ContentInitializer",
    f = "Modo4ContentInitializer.kt",
    l = {365, 369},
    m = "configureBottomNavigation")
public final class BottomNavigationConfigContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public Object result;
  public int label;
  public final ContentEventHandler initializer;

  public BottomNavigationConfigContinuation(ContentEventHandler initializer, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
    this.initializer = initializer;
    super(completion);
  }

  @Override
  public final Object invokeSuspend(Object b) {
    this.result = b;
    // Setting the top bit of label marks the call as a resumption. configureBottomNavigation is
    // re-entered with null as its first argument and with this same object as its continuation.
    this.label |= Integer.MIN_VALUE;
    return this.initializer.configureBottomNavigation(null, this);
  }
}
