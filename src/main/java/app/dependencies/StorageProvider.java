package app.dependencies;

import E4.T_2;
import E4.g0_2;

import H4.M_2;
import H4.V_2;
import H4.b0_2;
import H4.k0_2;

import android.content.Context;
import android.content.SharedPreferences;

import app.content.ConnectivityMessageViewModel;
import app.login.LoginSession;
import app.resources.AppResources;
import app.state.StateStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Keyed lazy provider for connectivity, state, session and preferences. Keys 0–3 are explicit, and
 * any other key returns the default shared preferences.
 */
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
                H4.c_2 connectivity = entryPointDependencies.connectivity;
                AppResources appResources = entryPointDependencies.getAppResources();
                g0_2 scope = entryPointDependencies.scope;
                L4.c_2 dispatcher = T_2.a;
                // The connectivity view model gets a scope derived from the shared one, not the
                // shared scope itself.
                J4.f_2 mainScope = E4.E_2.d(scope, J4.r_2.a);
                return new ConnectivityMessageViewModel(connectivity, appResources, mainScope);
            }
            case 1:
                return new StateStore(entryPointDependencies.scope);
            case 2:
                // Key 2 gives the session a ContentStateFactory with key 2 rather than a built
                // value.
                return new LoginSession(new ContentStateFactory(entryPointDependencies, 2));
            case 3: {
                b0_2 siteState = entryPointDependencies.getSiteConfigManager().siteState;
                M_2 siteStateFlow = new M_2(siteState, 0);
                EntryPointDependenciesImpl.SiteStateFlow mappedSiteState = new EntryPointDependenciesImpl.SiteStateFlow(siteStateFlow);
                b0_2 siteEvents = entryPointDependencies.getSiteConfigManager().siteEvents;
                EntryPointDependenciesImpl.SiteStateCombiner combiner = new EntryPointDependenciesImpl.SiteStateCombiner(3, null);
                // Key 3 sends mapped site state and site events to SiteStateCombiner, and binds
                // the result to the dependencies' scope.
                return B4.h_2.A(new V_2(mappedSiteState, siteEvents, combiner), entryPointDependencies.scope, k0_2.a_2.a, 1);
            }
            default:
                Context context = entryPointDependencies.context;
                // Package name plus "_preferences" with mode 0 (private) is the file
                // getDefaultSharedPreferences opens, so values written through either API land in
                // one file.
                SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
                Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getDefaultSharedPreferences(...)");
                return sharedPreferences;
        }
    }
}
