/*
 * Builds a new JavaScript bridge for each view-model scope it receives. The bridge joins that
 * scope and its payload callback with the container's lifecycle events and a suspending
 * getActivity reference to the activity tracker. A null scope or callback fails before anything is
 * built.
 */
package app.dependencies;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

/** Creates the JavaScript bridge for a view model scope. */
public final class ScopeFactory implements Function2 {
    public final AppDependencies dependencies;

    public ScopeFactory(AppDependencies dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public final Object invoke(Object object1, Object object2) {
        CoroutineScope viewModelScope = (CoroutineScope) object1;
        Function1 onNewJavaScriptCallbackPayload = (Function1) object2;
        Intrinsics.checkNotNullParameter(viewModelScope, "viewModelScope");
        Intrinsics.checkNotNullParameter(onNewJavaScriptCallbackPayload, "onNewJavaScriptCallbackPayload");
        AppDependencies container = this.dependencies;
        AppDependencies container2 = container;
        // The bridge's lifetime follows the caller's scope, while the lifecycle events and the
        // activity come from the container.
        return new n5.JavaScriptBridge(viewModelScope, container2.lifecycleEvents, onNewJavaScriptCallbackPayload, new AppDependencies$e0(1, container.activityTracker(), N4.ActivityTracker.class, "getActivity", "getActivity(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0));
    }
}
