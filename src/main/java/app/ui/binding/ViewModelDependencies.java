package app.ui.binding;

import app.activity.ActivityClassAndLifecycleEvent;
import app.activity.ActivityLifecycleMonitor;
import app.activity.ActivityResult;
import app.content.CachedPageUpdate;
import app.content.UpdatedContentMessageRequest;
import app.dependencies.EntryPointDependencies2;
import app.dependencies.ScopeFactory;
import app.messages.TransientMessageHelper;
import app.resources.ResourceProvider;
import app.theme.SiteTheme;

/**
 * Shared dependencies handed to view models. Every field is final and holds the object passed in.
 */
public final class ViewModelDependencies {
    public final E4.D_2 coroutineScope;
    public final ResourceProvider resourceProvider;
    public final ActivityLifecycleMonitor activityLifecycleMonitor;
    public final H4.f_2<ActivityResult> activityResult;
    public final TransientMessageHelper transientMessageHelper;
    public final H4.f_2<SiteTheme> siteTheme;
    public final H4.f_2<CachedPageUpdate> cachedPageUpdates;
    public final H4.f_2<UpdatedContentMessageRequest> updatedContentMessageRequests;
    public final EntryPointDependencies2.PageViewLayoutProvider pageViewLayout;
    public final ScopeFactory pageLayout;
    public final EntryPointDependencies2.MenuLayoutProvider menuLayout;
    public final H4.f_2<ActivityClassAndLifecycleEvent> activityClassAndLifecycleEvent;

    /**
     * Several parameters are declared as E4.g0_2 or H4.e0_2 but stored in fields typed E4.D_2 and
     * H4.f_2, so callers must pass objects of the narrower types.
     */
    public ViewModelDependencies(E4.g0_2 coroutineScope, ResourceProvider resourceProvider, ActivityLifecycleMonitor activityLifecycleMonitor,
                                 H4.e0_2 activityResult, TransientMessageHelper transientMessageHelper, H4.f_2 siteTheme,
                                 H4.e0_2 cachedPageUpdates, H4.e0_2 updatedContentMessageRequests,
                                 EntryPointDependencies2.PageViewLayoutProvider pageViewLayout, ScopeFactory pageLayout,
                                 EntryPointDependencies2.MenuLayoutProvider menuLayout, H4.f_2 activityClassAndLifecycleEvent) {
        // Every parameter except pageViewLayout, pageLayout and menuLayout is passed to v4.k_2.e
        // under its own name. Those three are stored exactly as given.
        v4.k_2.e(coroutineScope, "coroutineScope");
        v4.k_2.e(resourceProvider, "resourceProvider");
        v4.k_2.e(activityLifecycleMonitor, "activityLifecycleMonitor");
        v4.k_2.e(activityResult, "activityResult");
        v4.k_2.e(transientMessageHelper, "transientMessageHelper");
        v4.k_2.e(siteTheme, "siteTheme");
        v4.k_2.e(cachedPageUpdates, "cachedPageUpdates");
        v4.k_2.e(updatedContentMessageRequests, "updatedContentMessageRequests");
        v4.k_2.e(activityClassAndLifecycleEvent, "activityClassAndLifecycleEvent");
        this.coroutineScope = coroutineScope;
        this.resourceProvider = resourceProvider;
        this.activityLifecycleMonitor = activityLifecycleMonitor;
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
