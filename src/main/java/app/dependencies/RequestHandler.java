/*
 * Acts as a one-argument Kotlin function. Index 0 opens a route through the container with no
 * callback and the flag true. Any other index loads a content request by launching a
 * LoadRequestAction on the content navigator's scope.
 */
package app.dependencies;

import kotlinx.coroutines.BuildersKt;

import app.content.ContentPipelineNavigator;
import app.content.ContentRequest;
import app.content.LoadRequestAction;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineStart;

/** Handles one of several callbacks, chosen by {@code caseIndex}. */
public final class RequestHandler implements Function1 {
    public final int caseIndex;
    public final AppDependencies dependencies;

    public RequestHandler(AppDependencies dependencies, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dependencies = dependencies;
    }

    @Override
    public final Object invoke(Object p0) {
        AppDependencies container;
        switch (this.caseIndex) {
            case 0:
                container = this.dependencies;
                Intrinsics.checkNotNullParameter((j5.Route) p0, "it");
                // Passes null where ContentRequestHandler2 and LocationHandler pass the modal
                // content presenter's show method.
                return container.openRoute((j5.Route) p0, null, true);
            default:
                container = this.dependencies;
                ContentRequest contentRequest = (ContentRequest) p0;
                Intrinsics.checkNotNullParameter(contentRequest, "contentRequest");
                AppDependencies target = container;
                ContentPipelineNavigator navigator = target.contentNavigator();
                ContentPipelineNavigator contentPipelineNavigator = navigator;
                navigator.getClass();
                // Launched on the navigator's scope, not the container's, so the load follows that
                // scope's lifetime; the call returns before the load starts.
                BuildersKt.launch(contentPipelineNavigator.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadRequestAction(contentPipelineNavigator, 0, false, contentRequest, null));
                return kotlin.Unit.INSTANCE;
        }
    }
}
