package app.content;

public final class FlowTransformAdapter implements H4.f_2 {
  public final int kind;
  public final H4.f_2 source;

  public FlowTransformAdapter(H4.f_2 source, int tag) {
    this.kind = tag;
    this.source = source;
  }

  @Override
  public final Object b(H4.g_2 collector, l4.e_2 continuation) {
    // Kind 0 requires a P4.MapFlow source and fails on any other type. Every other kind wraps any
    // source with MappingCollector. Unit is returned unless the source suspended.
    switch (this.kind) {
      case 0:
        {
          Object o = ((P4.MapFlow) this.source).b(new TransformCollector<>(collector), continuation);
          return o != m4.a_2.COROUTINE_SUSPENDED ? h4.l_2.a : o;
        }
      default:
        {
          MappingCollector mappingCollector = new MappingCollector<>(collector);
          Object o = this.source.b(mappingCollector, continuation);
          return o != m4.a_2.COROUTINE_SUSPENDED ? h4.l_2.a : o;
        }
    }
  }
}
