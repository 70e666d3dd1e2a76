/*
 * A Flow whose collect uses kind to choose how source is collected. Each branch wraps the
 * downstream collector in a different adapter and then collects source through that adapter.
 */
package app.content;

public final class FlowSwitchAdapter implements kotlinx.coroutines.flow.Flow {
  public final int kind;
  public final kotlinx.coroutines.flow.Flow source;

  public FlowSwitchAdapter(kotlinx.coroutines.flow.Flow source, int kind) {
    this.kind = kind;
    this.source = source;
  }

  @Override
  public final Object collect(kotlinx.coroutines.flow.FlowCollector collector, kotlin.coroutines.Continuation continuation) {
    // kind fixes the expected source type and the collector wrapper. 0 requires a P4.FilterFlow
    // and 1 a MutableStateFlow; any other value accepts any source.
    switch (this.kind) {
      case 0:
        {
          Object o = ((P4.FilterFlow) this.source).b(new SwitchCollector<>(collector), continuation);
          // Returns the suspension marker when collection suspended and Unit otherwise, which lets
          // the caller treat this as a normal suspend call.
          return o != kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? kotlin.Unit.INSTANCE : o;
        }
      case 1:
        {
          ((kotlinx.coroutines.flow.MutableStateFlow) this.source).collect(new j5.DepthCollector<>(collector), continuation);
          // This branch reports suspension whatever collect returned. A MutableStateFlow's collect
          // does not complete normally.
          return kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        }
      default:
        {
          app.dependencies.RequestCollector requestCollector = new app.dependencies.RequestCollector<>(collector);
          Object o = this.source.collect(requestCollector, continuation);
          return o != kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? kotlin.Unit.INSTANCE : o;
        }
    }
  }
}
