package app.dependencies;

import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

import app.activity.ActivityResult;
import app.ui.binding.ScreenViewModel;
import hosting.RootViewState;

import app.analytics.Analytics;
import app.content.ConnectivityMessageViewModel;
import app.content.ContentEventHandler;
import app.content.ContentDispatcher;
import app.content.ContentNavigator;
import app.downloads.DownloadManager;
import app.renvitro.RenviTro;
import app.main.TabManager;
import modal.ModalDependenciesRegistry;

/**
 * Application-wide dependency surface. DependenciesHolder hands out one shared implementation, so
 * every caller sees the same navigator, tabs, events, downloads and analytics.
 */
public interface EntryPointDependencies {
    void startup();

    void reset();

    RenviTro getHomeUrl();

    void refresh();

    ContentNavigator getContentNavigator();

    StateFlow<Boolean> getReadyState();

    boolean isAppLocked();

    void release();

    ModalDependenciesRegistry getPresentationHost();

    ContentDispatcher getContentDispatcher();

    DownloadManager getDownloadManager();

    ContentEventHandler getContentCoordinator();

    ConnectivityMessageViewModel getConnectivityMessageViewModel();

    Analytics getAnalytics();

    TabManager getTabs();

    MutableSharedFlow getEvents();

    /** Routes the requests of intents and links. */
    ContentDispatcher urlRouter();

    /** The content pipeline the activity wires once. */
    content.ContentHost contentEventHandler();

    /** The view model of what the screen shows under its toolbar (the tab host). */
    androidx.lifecycle.ViewModel screenContent();

    /** The view model of the activity's screen. */
    ScreenViewModel screenViewModel();

    /** Back steps: the content dialog first, then the content. */
    X4.CompositeNavigationHandler backHandler();

    /** Whether the screen is hidden while the app is not in front. */
    boolean obscuresOnFocusLoss();

    /** The activity results, as the activity receives them. */
    MutableSharedFlow<ActivityResult> activityResults();

    /** The state of the activity's root view. */
    MutableStateFlow<RootViewState> rootViewState();
}
