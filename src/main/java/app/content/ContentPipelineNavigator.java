/*
 * Keeps a list of content request pipelines with one active index and routes navigation and
 * content requests to them. The state lives in a MutableSharedFlow and is exposed as
 * pipelineState, a StateFlow started eagerly on the given scope. Readers of that StateFlow see the
 * last PipelineState emitted. selectPipeline switches the active index by emitting a new state.
 * Loading a request or going back to the first pipeline launches a coroutine on the scope bound to
 * the main dispatcher. publishPipelineEntry returns a pipeline to its start page by dispatching a
 * page request for the start URL.
 */
package app.content;

import java.util.List;

import kotlinx.coroutines.flow.FlowKt;

public final class ContentPipelineNavigator implements ContentNavigator {
  public final c5.ContentRequestPipelineCreator pipelineCreator;
  public final kotlinx.coroutines.CoroutineScope scope;
  public final kotlinx.coroutines.flow.MutableSharedFlow mutablePipelineState;
  public final kotlinx.coroutines.flow.SharedFlow pipelineStateFlow;
  public final kotlinx.coroutines.flow.StateFlow<PipelineState> pipelineState;

  public ContentPipelineNavigator(kotlinx.coroutines.CoroutineScope coroutineScope, c5.ContentRequestPipelineCreator contentRequestPipelineCreator) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(contentRequestPipelineCreator, "contentRequestPipelineCreator");
    this.pipelineCreator = contentRequestPipelineCreator;
    kotlinx.coroutines.CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
    // Coroutines launched from this class run on the main dispatcher. stateIn below uses the
    // caller's scope unchanged.
    this.scope = kotlinx.coroutines.CoroutineScopeKt.plus(coroutineScope, kotlinx.coroutines.Dispatchers.getMain());
    // With no replay and no buffer, emit waits until subscribers take the value, and a value
    // emitted while nobody collects is not kept. The eager stateIn below subscribes at once, so
    // every emitted state reaches pipelineState.
    kotlinx.coroutines.flow.MutableSharedFlow mutableState = kotlinx.coroutines.flow.SharedFlowKt.MutableSharedFlow(0, 0, kotlinx.coroutines.channels.BufferOverflow.SUSPEND);
    this.mutablePipelineState = mutableState;
    this.pipelineStateFlow = FlowKt.asSharedFlow(mutableState);
    // Starts with no pipelines and no active index
    PipelineState initialState = new PipelineState(kotlin.collections.CollectionsKt.emptyList(), -1);
    this.pipelineState = FlowKt.stateIn(mutableState, coroutineScope, kotlinx.coroutines.flow.SharingStarted.Companion.getEagerly(), initialState);
  }

  /**
   * Switches the active pipeline by emitting a PipelineState with the same list and the new index.
   * If the requested index is already active, it republishes that pipeline's start page when
   * reloadCurrent is set, passing force on. Nothing happens while no pipeline is active. Example:
   * with 3 pipelines and active 0, index 2 emits (list, 2). With active 2, index 2 and
   * reloadCurrent set, it calls publishPipelineEntry instead. The suspension marker is returned if
   * emit suspends.
   */
  public static final Object selectPipeline(ContentPipelineNavigator navigator, int index, boolean reloadCurrent, boolean force, kotlin.coroutines.Continuation continuation) {
    PipelineState value = (PipelineState) navigator.pipelineState.getValue();
    List<c5.ContentRequestPipeline> pipelines = value.pipelines;
    int activeIndex = value.activePipelineIndex;
    c5.ContentRequestPipeline active = kotlin.collections.CollectionsKt.getOrNull(pipelines, activeIndex);
    // An index without a pipeline (a tab past the fifth) is not selected.
    if (index < 0 || index >= pipelines.size()) {
      return kotlin.Unit.INSTANCE;
    }
    if (active != null) {
      if (index != activeIndex) {
        kotlinx.coroutines.flow.MutableSharedFlow mutableState = navigator.mutablePipelineState;
        List<c5.ContentRequestPipeline> currentPipelines = value.pipelines;
        Object o1 = mutableState.emit(new PipelineState(currentPipelines, index), continuation);
        if (o1 == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
          return o1;
        }
      } else if (reloadCurrent) {
        publishPipelineEntry(active, force);
      }
    }
    return kotlin.Unit.INSTANCE;
  }

  /**
   * Loads the request in the pipeline active now; with shouldWait set, the request waits until that
   * pipeline shows a page.
   */
  public final void addContentRequestToPipelineAtCurrentIndex(ContentRequest contentRequest, boolean shouldWait) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(contentRequest, "contentRequest");
    // The active index is read at call time and passed into the launched action. A request made
    // before a later tab switch still targets the tab that was active when the call was made.
    int activeIndex = this.pipelineState.getValue().activePipelineIndex;
    kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new LoadRequestAction(this, activeIndex, shouldWait, contentRequest, null));
  }

  /** A menu link: loaded on top of the active pipeline's page once it shows one. */
  public final void addContentRequestToPipelineAtCurrentIndex(ContentRequest contentRequest) {
    addContentRequestToPipelineAtCurrentIndex(contentRequest, true);
  }

  /**
   * Launches the same action as the overload above, but with shouldWait false.
   */
  public static void loadContentRequest(ContentPipelineNavigator navigator, ContentRequest contentRequest) {
    navigator.getClass();
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(contentRequest, "contentRequest");
    int activeIndex = ((PipelineState) navigator.pipelineState.getValue()).activePipelineIndex;
    kotlinx.coroutines.BuildersKt.launch(navigator.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new LoadRequestAction(navigator, activeIndex, false, contentRequest, null));
  }

  public static void publishPipelineEntry(c5.ContentRequestPipeline pipeline, boolean force) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pipeline, "<this>");
    // Skip when the pipeline already shows only its start page, unless forced
    if (((Number) pipeline.navigationStack.depth.getValue()).intValue() != 1 || force) {
      w5.PageDescriptor startPage = pipeline.startPage;
      String url = startPage.getStartUrl();
      PageRequest pageRequest = null;
      // When getStartUrl returns null, no request is built and nothing is dispatched, even when
      // force is set.
      if (url != null) {
        app.api.ContentRequestOptions urlRequest = new app.api.ContentRequestOptions(url, null, null, 22);
        pageRequest = new PageRequest(startPage, urlRequest, RequestOrigin.Internal.INSTANCE, null, null, 120);
      }
      if (pageRequest != null) {
        pipeline.dispatcher.dispatch(pageRequest);
      }
    }
  }

  /**
   * Handles back navigation. It first tries to go back inside the active pipeline and returns true
   * if that works. Otherwise, if pipeline 0 is not active and the list is not empty, it launches a
   * switch to pipeline 0, republishes that pipeline's start page without force, and returns true.
   * It returns false when pipeline 0 is already active or no pipelines exist. The start-page
   * dispatch is called directly here, not from inside the launched switch.
   */
  @Override
  public final boolean navigateToFirstPipeline() {
    PipelineState value = (PipelineState) this.pipelineState.getValue();
    List<c5.ContentRequestPipeline> pipelines = value.pipelines;
    int activeIndex = value.activePipelineIndex;
    c5.Pipeline active = (c5.ContentRequestPipeline) kotlin.collections.CollectionsKt.getOrNull(pipelines, activeIndex);
    if (active == null || !active.navigationStack.goBack()) {
      int i;
      if (activeIndex != 0 && !pipelines.isEmpty()) {
        i = 1;
      } else {
        i = 0;
      }
      if (i != 0) {
        SelectPipelineAction action = new SelectPipelineAction(this, 0, false, null);
        kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, action);
        c5.ContentRequestPipeline first = kotlin.collections.CollectionsKt.getOrNull(pipelines, 0);
        if (first != null) {
          publishPipelineEntry(first, false);
        }
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
      }
      if (i == 0) {
        return false;
      }
    }
    return true;
  }
}
