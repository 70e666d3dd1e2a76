package app.content;

public final class FlowSwitchAdapter implements H4.f_2 {
  public final int kind;
  public final H4.f_2 source;

  public FlowSwitchAdapter(H4.f_2 source, int kind) {
    this.kind = kind;
    this.source = source;
  }

  @Override
  public final Object b(H4.g_2 collector, l4.e_2 continuation) {
    // kind fixes the expected source type and the collector wrapper. 0 requires a P4.FilterFlow
    // and 1 an H4.p0_2; any other value accepts any source.
    switch (this.kind) {
      case 0:
        {
          Object o = ((P4.FilterFlow) this.source).b(new SwitchCollector<>(collector), continuation);
          return o != m4.a_2.COROUTINE_SUSPENDED ? h4.l_2.a : o;
        }
      case 1:
        {
          ((H4.p0_2) this.source).b(new j5.DepthCollector<>(collector), continuation);
          // Case 1 reports suspended regardless of what the source returned.
          return m4.a_2.COROUTINE_SUSPENDED;
        }
      default:
        {
          app.dependencies.RequestCollector requestCollector = new app.dependencies.RequestCollector<>(collector);
          Object o = this.source.b(requestCollector, continuation);
          return o != m4.a_2.COROUTINE_SUSPENDED ? h4.l_2.a : o;
        }
    }
  }
}
