/*
 * Groups the dependencies that page and menu view models are built from. These are a coroutine
 * scope, resource and activity helpers, three layout providers, and flows of activity results,
 * site theme, cached page updates, updated-content message requests and activity lifecycle events.
 * Each instance creates its own PageState, so view models given the same instance share that
 * state. DispatchingFunction kind 0 reads pageLayout from here to build a PageLayout.
 */
package app.ui.binding;

import N4.ActivityTracker;

import app.activity.ActivityClassAndLifecycleEvent;
import app.activity.ActivityResult;
import app.content.CachedPageUpdate;
import app.content.UpdatedContentMessageRequest;
import app.dependencies.EntryPointDependencies2;
import app.dependencies.ScopeFactory;
import app.messages.TransientMessageHelper;
import app.resources.ResourceProvider;
import app.theme.SiteTheme;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableSharedFlow;

public final class ViewModelDependencies {
    public final CoroutineScope coroutineScope;
    public final ResourceProvider resourceProvider;
    public final ActivityTracker activityLifecycleMonitor;
    /**
     * Typed as Flow, so code holding this object can collect activity results but cannot emit
     * through this field; the same holds for cachedPageUpdates and updatedContentMessageRequests.
     */
    public final Flow<ActivityResult> activityResult;
    public final TransientMessageHelper transientMessageHelper;
    public final Flow<SiteTheme> siteTheme;
    public final Flow<CachedPageUpdate> cachedPageUpdates;
    public final Flow<UpdatedContentMessageRequest> updatedContentMessageRequests;
    /**
     * pageViewLayout, pageLayout and menuLayout may be null, because the constructor does not
     * check them.
     */
    public final EntryPointDependencies2.PageViewLayoutProvider pageViewLayout;
    /**
     * DispatchingFunction kind 0 calls this with a CoroutineScope and a PageFunction and casts the
     * result to PageLayout.
     */
    public final ScopeFactory pageLayout;
    public final EntryPointDependencies2.MenuLayoutProvider menuLayout;
    public final Flow<ActivityClassAndLifecycleEvent> activityClassAndLifecycleEvent;
    /** The state the page models share (title, site settings, scroll requests, app lock). */
    public final PageState pageState = new PageState();

    /**
     * Several parameters are declared as MutableSharedFlow but stored in fields typed Flow, so
     * callers must pass objects of the narrower type.
     */
    public ViewModelDependencies(CoroutineScope coroutineScope, ResourceProvider resourceProvider, ActivityTracker activityLifecycleMonitor,
                                 MutableSharedFlow activityResult, TransientMessageHelper transientMessageHelper, Flow siteTheme,
                                 MutableSharedFlow cachedPageUpdates, MutableSharedFlow updatedContentMessageRequests,
                                 EntryPointDependencies2.PageViewLayoutProvider pageViewLayout, ScopeFactory pageLayout,
                                 EntryPointDependencies2.MenuLayoutProvider menuLayout, Flow activityClassAndLifecycleEvent) {
        // Every parameter except pageViewLayout, pageLayout and menuLayout is passed to checkNotNullParameter
        // under its own name. Those three are stored exactly as given.
        Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        Intrinsics.checkNotNullParameter(resourceProvider, "resourceProvider");
        Intrinsics.checkNotNullParameter(activityLifecycleMonitor, "activityLifecycleMonitor");
        Intrinsics.checkNotNullParameter(activityResult, "activityResult");
        Intrinsics.checkNotNullParameter(transientMessageHelper, "transientMessageHelper");
        Intrinsics.checkNotNullParameter(siteTheme, "siteTheme");
        Intrinsics.checkNotNullParameter(cachedPageUpdates, "cachedPageUpdates");
        Intrinsics.checkNotNullParameter(updatedContentMessageRequests, "updatedContentMessageRequests");
        Intrinsics.checkNotNullParameter(activityClassAndLifecycleEvent, "activityClassAndLifecycleEvent");
        // Fields are assigned only after every check passes, so a null checked argument throws
        // before any of them is set. pageState is initialized at its declaration and is already
        // created before these checks run.
        this.coroutineScope = coroutineScope;
        this.resourceProvider = resourceProvider;
        this.activityLifecycleMonitor = activityLifecycleMonitor;
        // The MutableSharedFlow argument is stored as is, so whoever passed it can still emit into
        // the flow that readers of activityResult collect.
        this.activityResult = activityResult;
        this.transientMessageHelper = transientMessageHelper;
        this.siteTheme = siteTheme;
        this.cachedPageUpdates = cachedPageUpdates;
        this.updatedContentMessageRequests = updatedContentMessageRequests;
        this.pageViewLayout = pageViewLayout;
        this.pageLayout = pageLayout;
        this.menuLayout = menuLayout;
        this.activityClassAndLifecycleEvent = activityClassAndLifecycleEvent;

    }

}
