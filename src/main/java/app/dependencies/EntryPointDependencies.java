package app.dependencies;

import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.StateFlow;

import app.analytics.Analytics;
import app.content.ConnectivityMessageViewModel;
import app.content.ContentCoordinator;
import app.content.ContentDispatcher;
import app.content.ContentNavigator;
import app.downloads.DownloadManager;
import app.renvitro.RenviTro;
import app.main.TabManager;
import app.presenter.PresentationHost;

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

    PresentationHost getPresentationHost();

    ContentDispatcher getContentDispatcher();

    DownloadManager getDownloadManager();

    ContentCoordinator getContentCoordinator();

    ConnectivityMessageViewModel getConnectivityMessageViewModel();

    Analytics getAnalytics();

    TabManager getTabs();

    MutableSharedFlow getEvents();
}
