package app.dependencies;

import H4.Z_2;
import H4.e0_2;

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

    Z_2<Boolean> getReadyState();

    boolean isAppLocked();

    void release();

    PresentationHost getPresentationHost();

    ContentDispatcher getContentDispatcher();

    DownloadManager getDownloadManager();

    ContentCoordinator getContentCoordinator();

    ConnectivityMessageViewModel getConnectivityMessageViewModel();

    Analytics getAnalytics();

    TabManager getTabs();

    e0_2 getEvents();
}
