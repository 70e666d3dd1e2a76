package app.content;

/**
 * Receives an int and publishes it as the owner's selected tab.
 */
@n4.e_2(
    c = "welbemex.kurogo.content.Multi2$init$3",
    f = "Multi2.kt",
    l = {},
    m = "invokeSuspend")
public final class ContentIndexUpdater extends n4.g_2 implements u4.p_2 {
  public int index;
  public final Multi2 owner;

  public ContentIndexUpdater(Multi2 owner, l4.e_2<? super ContentIndexUpdater> continuation) {
    this.owner = owner;
    super(2, (l4.e_2) continuation);
  }

  @Override
  public final l4.e_2<h4.l_2> create(Object o, l4.e_2<?> continuation) {
    ContentIndexUpdater updater = new ContentIndexUpdater(this.owner, (l4.e_2) continuation);
    // Each create call copies the incoming value onto a fresh instance. The value must be a
    // Number, and its int value is what invokeSuspend writes.
    updater.index = ((Number) o).intValue();
    return (l4.e_2<h4.l_2>) (l4.e_2) updater;
  }

  @Override
  public final Object f(Object o, Object o1) {
    int intValue = ((Number) o).intValue();
    l4.e_2 continuation = (l4.e_2) o1;
    return ((ContentIndexUpdater) (Object) create(intValue, continuation)).invokeSuspend(h4.l_2.a);
  }

  @Override
  public final Object invokeSuspend(Object o) {
    h4.h_2.b(o);
    int index = this.index;
    this.owner.viewModel.selectedTab.k(index);
    return h4.l_2.a;
  }
}
