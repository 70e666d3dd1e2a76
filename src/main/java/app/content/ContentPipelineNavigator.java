package app.content;

import java.util.List;

/**
 * Keeps the pipeline list and the active index as one state value, updated by replacing the whole
 * PipelineState.
 */
public final class ContentPipelineNavigator implements ContentNavigator {
  public final c5.ContentRequestPipelineCreator pipelineCreator;
  public final J4.f_2 scope;
  public final H4.e0_2 mutablePipelineState;
  public final H4.a0_2 pipelineStateFlow;
  public final H4.b0_2 pipelineState;

  public ContentPipelineNavigator(E4.g0_2 coroutineScope, c5.ContentRequestPipelineCreator contentRequestPipelineCreator) {
    v4.k_2.e(coroutineScope, "coroutineScope");
    v4.k_2.e(contentRequestPipelineCreator, "contentRequestPipelineCreator");
    this.pipelineCreator = contentRequestPipelineCreator;
    L4.c_2 dispatcher = E4.T_2.a;
    this.scope = E4.E_2.d(coroutineScope, J4.r_2.a);
    H4.e0_2 mutableState = H4.g0_2.b(7);
    this.mutablePipelineState = mutableState;
    this.pipelineStateFlow = B4.h_2.a(mutableState);
    // Starts with no pipelines and no active index
    PipelineState initialState = new PipelineState(i4.o_2.b, -1);
    this.pipelineState = B4.h_2.B(mutableState, coroutineScope, H4.k0_2.a_2.a, initialState);
  }

  /**
   * A different index republishes the same list with the new index. Reselecting the active index
   * only restarts its start page when reloadCurrent is set, subject to force. When no pipeline is
   * found at the active index, nothing changes.
   */
  public static final Object selectPipeline(ContentPipelineNavigator navigator, int index, boolean reloadCurrent, boolean force, n4.g_2 continuation) {
    PipelineState value = (PipelineState) navigator.pipelineState.c.getValue();
    List<c5.ContentRequestPipeline> pipelines = value.pipelines;
    int activeIndex = value.activePipelineIndex;
    c5.ContentRequestPipeline active = i4.m_2.s(pipelines, activeIndex);
    if (active != null) {
      if (index != activeIndex) {
        H4.e0_2 mutableState = navigator.mutablePipelineState;
        List<c5.ContentRequestPipeline> currentPipelines = value.pipelines;
        Object o1 = mutableState.a(new PipelineState(currentPipelines, index), continuation);
        // A suspended marker must be passed back so the caller resumes once the state write
        // completes.
        if (o1 == m4.a_2.COROUTINE_SUSPENDED) {
          return o1;
        }
      } else if (reloadCurrent) {
        publishPipelineEntry(active, force);
      }
    }
    return h4.l_2.a;
  }

  public static void loadContentRequest(ContentPipelineNavigator navigator, ContentRequest contentRequest) {
    navigator.getClass();
    v4.k_2.e(contentRequest, "contentRequest");
    // The target pipeline is fixed at call time, before the load action is launched.
    int activeIndex = ((PipelineState) navigator.pipelineState.c.getValue()).activePipelineIndex;
    E4.c0_2.a(navigator.scope, null, null, new LoadRequestAction(navigator, activeIndex, false, contentRequest, null), 3);
  }

  /**
   * At depth 1 without force, nothing is dispatched. At depth 3, a fresh internal request for the
   * start URL is dispatched. A null start URL dispatches nothing.
   */
  public static void publishPipelineEntry(c5.ContentRequestPipeline pipeline, boolean force) {
    v4.k_2.e(pipeline, "<this>");
    // Skip when the pipeline already shows only its start page, unless forced
    if (((Number) pipeline.navigationStack.depth.c.getValue()).intValue() != 1 || force) {
      w5.PageDescriptor startPage = pipeline.startPage;
      String url = startPage.getStartUrl();
      PageRequest pageRequest = null;
      if (url != null) {
        O4.UrlRequest urlRequest = new O4.UrlRequest(url, null, null, 22);
        pageRequest = new PageRequest(startPage, urlRequest, RequestOrigin.Internal.INSTANCE, null, null, 120);
      }
      if (pageRequest != null) {
        pipeline.dispatcher.dispatch(pageRequest);
      }
    }
  }

  @Override
  public final boolean navigateToFirstPipeline() {
    PipelineState value = (PipelineState) this.pipelineState.c.getValue();
    List<c5.ContentRequestPipeline> pipelines = value.pipelines;
    int activeIndex = value.activePipelineIndex;
    c5.Pipeline active = (c5.ContentRequestPipeline) i4.m_2.s(pipelines, activeIndex);
    // First tries a back step inside the active pipeline. Only if that fails and pipeline 0 is not
    // active does it select pipeline 0 and restart its start page. Returns false only when neither
    // happened.
    if (active == null || !active.navigationStack.goBack()) {
      int i;
      if (activeIndex != 0) {
        i = 1;
      } else {
        i = 0;
      }
      if (i != 0) {
        SelectPipelineAction action = new SelectPipelineAction(this, 0, false, null);
        E4.c0_2.a(this.scope, null, null, action, 3);
        c5.ContentRequestPipeline first = i4.m_2.s(pipelines, 0);
        if (first != null) {
          publishPipelineEntry(first, false);
        }
        h4.l_2 unit = h4.l_2.a;
      }
      if (i == 0) {
        return false;
      }
    }
    return true;
  }
}
