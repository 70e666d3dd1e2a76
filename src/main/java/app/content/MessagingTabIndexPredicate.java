package app.content;

@n4.e_2(
    c = "welbemex.kurogo.content.AppLinkHandler$getMessagingTabIndex$2",
    f = "AppLinkHandler.kt",
    l = {},
    m = "invokeSuspend")
public final class MessagingTabIndexPredicate extends n4.g_2 implements u4.p_2 {
  public Object value;

  @Override
  public final l4.e_2<h4.l_2> create(Object b1, l4.e_2<?> continuation) {
    MessagingTabIndexPredicate p = new MessagingTabIndexPredicate(2, continuation);
    p.value = b1;
    return (l4.e_2<h4.l_2>) (l4.e_2) p;
  }

  @Override
  public final Object f(Object o, Object o1) {
    return ((MessagingTabIndexPredicate) (Object) create((z5.LoginRequestState) o, (l4.e_2) o1)).invokeSuspend(h4.l_2.a);
  }

  @Override
  public final Object invokeSuspend(Object o) {
    h4.h_2.b(o);
    z5.LoginRequestState state = (z5.LoginRequestState) this.value;
    // True only for Completed or Cancelled login states. Any other state, including null, gives
    // false.
    return state instanceof z5.LoginRequestState.Completed || state instanceof z5.LoginRequestState.Cancelled;
  }

  // This constructor always throws, so instances must come from the two-argument constructor, as
  // create does with arity 2.
  public MessagingTabIndexPredicate() {
    if (true) {
      throw null;
    }
    super(0, null);
  }

  public MessagingTabIndexPredicate(int arity, l4.e_2 continuation) {
    super(arity, continuation);
  }
}
