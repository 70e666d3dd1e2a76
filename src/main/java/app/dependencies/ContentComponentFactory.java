/*
 * Acts as a no-argument Kotlin function that builds one container component per caseIndex. Index 0
 * builds the main content stack manager, 1 a navigation handler joining the overlay and content
 * navigators, and 2 the modal presenter. Index 3 builds launch settings from the app's manifest
 * metadata, and any other index builds the tabbed content view model. The branches take other
 * container members through value() or accessor calls and pass callbacks as handler objects from
 * this package. Checked exceptions from the package manager are rethrown unchanged.
 */
package app.dependencies;

import kotlinx.coroutines.flow.MutableStateFlow;

import X4.OverlayNavigator;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

/** Builds one of several {@link AppDependencies} components, chosen by {@code caseIndex}. */
public final class ContentComponentFactory implements kotlin.jvm.functions.Function0 {
    public final int caseIndex;
    public final AppDependencies dependencies;

    public ContentComponentFactory(AppDependencies dependencies, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dependencies = dependencies;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.caseIndex) {
                case 0:
                    AppDependencies dependencies = this.dependencies;
                    // The three handlers built with index 0 route through the modal content
                    // presenter with the flag true, route with the flag false, and show stack
                    // messages through showToast.
                    return new c5.ContentStackManager(
                        dependencies.scope,
                        new AppDependencies$I(2, dependencies, AppDependencies.class, "createContentStack", "createContentStack(ZLjava/lang/String;)Lmodolabs/kurogo/content/stack/ContentStack;", 0),
                        new ContentRequestHandler2(dependencies, 0),
                        new LocationHandler(dependencies, 0),
                        (j5.RouteTable) dependencies.contentRoutes.value(),
                        (j5.RouteTable) dependencies.modalRoutes.value(),
                        new ToastHandler(dependencies, 0));
                case 1:
                    // The array lists the overlay navigator first and the content navigator
                    // second.
                    return new X4.CompositeNavigationHandler(new X4.NavigationHandler[]{(OverlayNavigator) this.dependencies.overlayNavigator.value(), this.dependencies.contentNavigator()});
                case 2:
                    AppDependencies dependencies2 = this.dependencies;
                    modal.ModalDependenciesRegistry modalRegistry = dependencies2.modalRegistry();
                    kotlinx.coroutines.flow.StateFlow adLifecycle = dependencies2.apiSequencer().siteConfig;
                    Z4.DialogPresenter adModalProvider = dependencies2.dialogPresenter();
                    N4.ActivityTracker activityProvider = dependencies2.activityTracker();
                    AppDependencies container = dependencies2;
                    // The modal presenter takes the site config flow from the API sequencer and
                    // the modal stack manager, request runner and modal routes from held values.
                    // It reads whether to obscure the screen through a getter reference, not a
                    // value fixed here.
                    return new modal.ModalPresenter(
                        container.scope,
                        modalRegistry,
                        adLifecycle,
                        adModalProvider,
                        new AppDependencies$G(1, activityProvider, N4.ActivityTracker.class, "getActivity", "getActivity(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
                        (c5.ContentStackManager) container.modalContentStacks.value(),
                        (app.content.RequestRunner) container.requestResolver.value(),
                        (j5.RouteTable) container.modalRoutes.value(),
                        new AppDependencies$H(container, AppDependencies.class, "shouldObscureScreen", "getShouldObscureScreen()Z", 0));
                case 3:
                    Context context = this.dependencies.context;
                    // Flag 128 is PackageManager.GET_META_DATA, which is needed for metaData to be
                    // filled; a missing package throws NameNotFoundException, which the catch
                    // rethrows.
                    ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
                    Bundle metaData = applicationInfo.metaData;
                    // A manifest without meta-data gives a null bundle, which fails here.
                    Intrinsics.checkNotNullExpressionValue(metaData, "metaData");
                    // Mode 0 is Context.MODE_PRIVATE.
                    SharedPreferences sharedPreferences = context.getSharedPreferences((String) null, 0);
                    Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
                    return new O4.LaunchSettings(metaData, sharedPreferences);
                default:
                    return new app.ui.binding.TabbedContentViewModel(this.dependencies.tabbedContentThemes());
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception (such as PackageManager.NameNotFoundException) without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
