/*
 * Acts as a no-argument Kotlin function that builds the activity launcher, the tab switcher or the
 * tab bar controller for caseIndex 0 to 2. Any other index clears the session manager and returns
 * Unit.
 */
package app.dependencies;

import kotlinx.coroutines.flow.MutableStateFlow;

/** Builds one of several {@link AppDependencies} components, chosen by {@code caseIndex}. */
public final class NavigationFactory implements kotlin.jvm.functions.Function0 {
    public final int caseIndex;
    public final AppDependencies dependencies;

    public NavigationFactory(AppDependencies dependencies, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dependencies = dependencies;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                AppDependencies dependencies1 = this.dependencies;
                return new L5.ActivityLauncher(new AppDependencies$Y(1, dependencies1.activityTracker(), N4.ActivityTracker.class, "getActivity", "getActivity(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0));
            case 1:
                AppDependencies dependencies2 = this.dependencies;
                // The tab switcher reads the navigation store's selection flow through two
                // wrappers and asks for tab switches through a reference to the container's
                // requestSwitchTab(Integer, ContentRequest).
                MutableStateFlow adMediatorFlow = dependencies2.navigationStore().selection;
                return new X4.TabSwitcher(
                    dependencies2.scope,
                    dependencies2.apiSequencer().homeConfig,
                    dependencies2.apiSequencer().tabConfig,
                    new AppDependencies$f(new AppDependencies$e(adMediatorFlow)),
                    new AppDependencies$d(2, dependencies2, AppDependencies.class, "requestSwitchTab", "requestSwitchTab(Ljava/lang/Integer;Lmodolabs/kurogo/content/ContentRequest;)V", 0));
            case 2:
                // Uses the container's held tab bar model, the same one CallbackHandler case 3
                // searches.
                return new V4.TabBarController((V4.TabBarModel) this.dependencies.tabBar.value());
            default:
                // Unlike the other branches, this one builds nothing and clears the session again
                // on every call.
                this.dependencies.sessionManager().clear();
                return kotlin.Unit.INSTANCE;
        }
    }
}
