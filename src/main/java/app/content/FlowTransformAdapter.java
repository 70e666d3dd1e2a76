/*
 * A two-way flow switch on kind. Kind 0 requires source to be a P4.MapFlow and collects it through
 * its b method with a TransformCollector. Every other kind collects any flow through a
 * MappingCollector. Both branches return Unit unless collection suspended.
 */
package app.content;

import modal.MappingCollector;

public final class FlowTransformAdapter implements kotlinx.coroutines.flow.Flow {
  public final int kind;
  public final kotlinx.coroutines.flow.Flow source;

  public FlowTransformAdapter(kotlinx.coroutines.flow.Flow source, int tag) {
    this.kind = tag;
    this.source = source;
  }

  @Override
  public final Object collect(kotlinx.coroutines.flow.FlowCollector collector, kotlin.coroutines.Continuation continuation) {
    switch (this.kind) {
      case 0:
        {
          // With kind 0, a source of any other type throws ClassCastException at this cast.
          Object o = ((P4.MapFlow) this.source).b(new TransformCollector<>(collector), continuation);
          return o != kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? kotlin.Unit.INSTANCE : o;
        }
      default:
        {
          MappingCollector mappingCollector = new MappingCollector<>(collector);
          Object o = this.source.collect(mappingCollector, continuation);
          return o != kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? kotlin.Unit.INSTANCE : o;
        }
    }
  }
}
