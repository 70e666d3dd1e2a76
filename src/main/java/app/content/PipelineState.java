/*
 * Immutable snapshot of the pipeline list together with the index of the active pipeline, used as
 * the value of ContentPipelineNavigator's state flow. Equality and hashing use only the list and
 * the index. value is derived from those two, so it never needs comparing.
 */
package app.content;

import java.util.List;

public final class PipelineState {
  public final List<c5.ContentRequestPipeline> pipelines;
  public final int activePipelineIndex;
  /** The active pipeline, or null when the index is outside the list. */
  public final c5.ContentRequestPipeline value;

  public PipelineState(List<c5.ContentRequestPipeline> pipelines, int activePipelineIndex) {
    this.pipelines = pipelines;
    this.activePipelineIndex = activePipelineIndex;
    // Example: with three pipelines, index 2 gives the third pipeline. Index -1, the starting
    // state, and index 3 both give null.
    this.value = activePipelineIndex >= 0 && activePipelineIndex < pipelines.size() ? pipelines.get(activePipelineIndex) : null;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof PipelineState)) {
      return false;
    }
    PipelineState other = (PipelineState) o;
    if (!kotlin.jvm.internal.Intrinsics.areEqual(this.pipelines, other.pipelines)) {
      return false;
    }
    return this.activePipelineIndex == other.activePipelineIndex;
  }

  @Override
  public final int hashCode() {
    int i = (this.pipelines.hashCode() * 31);
    return (i + Integer.hashCode(this.activePipelineIndex));
  }

  @Override
  public final String toString() {
    return "PipelineState(pipelines=" + this.pipelines + ", activePipelineIndex=" + this.activePipelineIndex + ")";
  }
}
