/*
 * Saves the state of MessagingLinkResolver.findMessagingIndex across its suspension points. result
 * takes each resume value, state records the resume point, and pipeline holds a TabConfiguration
 * between steps.
 */
package app.content;

import app.api.TabConfiguration;

@kotlin.coroutines.jvm.internal.DebugMetadata(
    c = "welbemex.kurogo.content.AppLinkHandler",
    f = "AppLinkHandler.kt",
    l = {84, 89, 93},
    m = "getMessagingTabIndex")
public final class MessagingTabIndexContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public TabConfiguration pipeline;
  public Object result;
  public int state;
  public final MessagingLinkResolver handler;

  public MessagingTabIndexContinuation(MessagingLinkResolver handler, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
    this.handler = handler;
    super(completion);
  }

  @Override
  public final Object invokeSuspend(Object c) {
    this.result = c;
    // The top bit flags a resumption, so findMessagingIndex continues from the recorded state with
    // this same object.
    this.state |= 0x80000000;
    return this.handler.findMessagingIndex(this);
  }
}
