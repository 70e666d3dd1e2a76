package app.dependencies;

import E4.Coroutines;

import X4.ContentPipelineNavigator;
import X4.ContentRequest;
import X4.NavigateJob;

/** Handles one of several callbacks, chosen by {@code caseIndex}. */
public final class RequestHandler implements u4.UnaryCallback {
    /**
     * caseIndex 0 expects a Route argument. Any other value expects a ContentRequest.
     */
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
                v4.Checks.checkNotNullParameter((j5.Route) p0, "it");
                // This is the same call as in ContentRequestHandler2 and LocationHandler, but with
                // no modal callback.
                return container.openRoute((j5.Route) p0, null, true);
            default:
                container = this.dependencies;
                ContentRequest contentRequest = (ContentRequest) p0;
                v4.Checks.checkNotNullParameter(contentRequest, "contentRequest");
                AppDependencies target = container;
                ContentPipelineNavigator navigator = target.contentNavigator();
                ContentPipelineNavigator contentPipelineNavigator = navigator;
                navigator.getClass();
                // The job runs on the navigator's own scope, not on the dependencies scope.
                Coroutines.launch(contentPipelineNavigator.scope, null, null, new NavigateJob(contentPipelineNavigator, 0, false, contentRequest, null), 3);
                return h4.UnitValue.INSTANCE;
        }
    }
}
