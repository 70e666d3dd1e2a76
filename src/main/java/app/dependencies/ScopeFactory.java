package app.dependencies;

/** Creates the JavaScript bridge for a view model scope. */
public final class ScopeFactory implements u4.BinaryCallback {
    /**
     * The bridge gets the activity on demand through the tracker's getActivity, not as an instance
     * captured here.
     */
    public final AppDependencies dependencies;

    public ScopeFactory(AppDependencies dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public final Object invoke(Object object1, Object object2) {
        E4.Scope viewModelScope = (E4.Scope) object1;
        u4.UnaryCallback onNewJavaScriptCallbackPayload = (u4.UnaryCallback) object2;
        // Both arguments must be non-null before the bridge is built.
        v4.Checks.checkNotNullParameter(viewModelScope, "viewModelScope");
        v4.Checks.checkNotNullParameter(onNewJavaScriptCallbackPayload, "onNewJavaScriptCallbackPayload");
        AppDependencies container = this.dependencies;
        AppDependencies container2 = container;
        return new n5.JavaScriptBridge(viewModelScope, container2.lifecycleEvents, onNewJavaScriptCallbackPayload, new AppDependencies$e0(1, container.activityTracker(), N4.ActivityTracker.class, "getActivity", "getActivity(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0));
    }
}
