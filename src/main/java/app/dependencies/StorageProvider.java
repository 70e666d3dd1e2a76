/*
 * Builds storage and state parts for EntryPointDependenciesImpl by key. Key 0 gives a connectivity
 * message view model, 1 a new StateStore, 2 a LoginSession, 3 a shared flow combining site state
 * and site events, and any other key the app's default SharedPreferences.
 */
package app.dependencies;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineScope;

import H4.M_2;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.SharingStarted;

import android.content.Context;
import android.content.SharedPreferences;

import app.content.ConnectivityMessageViewModel;
import app.login.LoginSession;
import app.resources.AppResources;
import app.state.StateStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class StorageProvider implements Function0 {
    public final int key;
    public final EntryPointDependenciesImpl dependencies;

    public StorageProvider(EntryPointDependenciesImpl entryPointDependencies, int key) {
        this.key = key;
        this.dependencies = entryPointDependencies;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int key = this.key;
        EntryPointDependenciesImpl entryPointDependencies = this.dependencies;
        switch (key) {
            case 0: {
                app.network.NetworkStatus connectivity = entryPointDependencies.connectivity;
                AppResources appResources = entryPointDependencies.getAppResources();
                CoroutineScope scope = entryPointDependencies.scope;
                kotlinx.coroutines.CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                // The view model gets the dependencies scope with its dispatcher replaced by
                // Dispatchers.Main, so its work runs on the main thread and still ends with that
                // scope's job.
                CoroutineScope mainScope = kotlinx.coroutines.CoroutineScopeKt.plus(scope, Dispatchers.getMain());
                return new ConnectivityMessageViewModel(connectivity, appResources, mainScope);
            }
            case 1:
                return new StateStore(entryPointDependencies.scope);
            case 2:
                return new LoginSession(new ContentStateFactory(entryPointDependencies, 2));
            case 3: {
                StateFlow siteState = entryPointDependencies.getSiteConfigManager().siteState;
                M_2 siteStateFlow = new M_2(siteState, 0);
                EntryPointDependenciesImpl.SiteStateFlow mappedSiteState = new EntryPointDependenciesImpl.SiteStateFlow(siteStateFlow);
                StateFlow siteEvents = entryPointDependencies.getSiteConfigManager().siteEvents;
                EntryPointDependenciesImpl.SiteStateCombiner combiner = new EntryPointDependenciesImpl.SiteStateCombiner(3, null);
                // Eagerly starts collecting in the dependencies scope at once, and a replay of 1
                // hands each new subscriber the latest combined value. No value appears until both
                // the site state and the site events have emitted.
                return FlowKt.shareIn(FlowKt.combine(mappedSiteState, siteEvents, combiner), entryPointDependencies.scope, SharingStarted.Companion.getEagerly(), 1);
            }
            default:
                Context context = entryPointDependencies.context;
                // The name is the package name plus _preferences, opened in mode 0 (private),
                // which is the file Android's default shared preferences use; for a package a.b
                // the file is a.b_preferences.
                SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
                Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getDefaultSharedPreferences(...)");
                return sharedPreferences;
        }
    }
}
