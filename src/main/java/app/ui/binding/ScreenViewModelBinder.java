/*
 * Wires a ScreenViewModel to its ScreenBinding views inside a coroutine scope supplied by the
 * caller. bind shares one system-bar insets flow between two combines. Splash visibility paired
 * with insets drives the root view's bottom padding. The derived toolbar state paired with insets
 * drives the content frame's top padding. It also builds a toolbar StateFlow from screenState and
 * combinedState, and starts collectors for splash, loading, splash state and bottom bar; each call
 * to bind starts a new set in the given scope.
 */
package app.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModel;
import androidx.viewbinding.ViewBinding;

import app.databinding.ScreenBinding;
import app.ui.core.FlowCollection;
import app.ui.core.ScreenHelper;
import app.ui.core.ViewModelBinder;

import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;

public final class ScreenViewModelBinder implements ViewModelBinder {
    /**
     * Lazy holder for the ScreenHelper: the Koin lookup runs on first access, not at construction.
     */
    public final Object serviceLocator$delegate;

    public ScreenViewModelBinder() {
        // Resolves the helper lazily from the component's Koin scope
        final class ServiceLocatorInit extends Lambda implements Function0 {
            public ServiceLocatorInit() {
                super(0);
            }

            @Override
            public final Object invoke() {
                ScreenViewModelBinder binder = ScreenViewModelBinder.this;
                // Uses the binder's own Koin scope when it is a scope component, and otherwise the
                // root scope of the global Koin instance.
                return ((Object) binder instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) binder).getScope() : KoinComponent.DefaultImpls.getKoin(binder).getScopeRegistry().getRootScope())
                        .get(Reflection.getOrCreateKotlinClass(ScreenHelper.class), null, null);
            }
        }

        this.serviceLocator$delegate = LazyKt.lazy(new ServiceLocatorInit());
    }

    @Override
    public final void bind(CoroutineScope coroutineScope, ViewBinding genericBinding, ViewModel genericViewModel) {
        ScreenBinding binding = (ScreenBinding) genericBinding;
        ScreenViewModel viewModel = (ScreenViewModel) genericViewModel;
        Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");

        ConstraintLayout root = binding.root;
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        // Sharing eagerly with no replay starts the insets source at once and lets both combines
        // below reuse it. A collector sees only insets emitted after it subscribes.
        SharedFlow systemBarsInsets = FlowKt.shareIn(viewinsets.ViewInsets.insetsFlow(root), coroutineScope, SharingStarted.Companion.getEagerly(), 0);
        MutableStateFlow splashVisible = viewModel.splashVisible;
        // combine waits until both the transformed splash flag and the insets have emitted, then
        // pairs the latest of each through ViewPairFactory.
        Flow rootPaddingFlow = FlowKt.combine(
                FlowKt.transformLatest(splashVisible, new SplashVisibleTransform(3, null)),
                systemBarsInsets,
                ViewPairFactory.instance
        );
        FlowCollection.collectLatestIn(rootPaddingFlow, coroutineScope, new RootPaddingBinder(binding, null));
        FlowCollection.launchCollectIn(splashVisible, coroutineScope, new SplashBinder(binding, this, null));

        // ToolbarSelector keeps the screen's toolbar only while combinedState is null, so any
        // splash or overlay value hides it.
        Flow stateFlow = FlowKt.combine(
                viewModel.screenState,
                viewModel.combinedState,
                new ToolbarSelector(3, null)
        );
        // distinctUntilChanged drops repeated toolbar states. stateIn shares the result eagerly
        // with null as the initial value, so the toolbar binder and the content-padding flow
        // observe one upstream.
        StateFlow toolbarFlow = FlowKt.stateIn(FlowKt.distinctUntilChanged(stateFlow), coroutineScope, SharingStarted.Companion.getEagerly(), null);
        FlowCollection.launchCollectIn(toolbarFlow, coroutineScope, new ToolbarBinder(binding, this, null));

        Flow contentTopFlow = FlowKt.combine(
                FlowKt.transformLatest(new H4.M_2(toolbarFlow, 0), new ToolbarVisibleTransform(3, null)),
                systemBarsInsets,
                PairFactory.instance
        );
        FlowCollection.collectLatestIn(contentTopFlow, coroutineScope, new ContentPaddingBinder(binding, null));
        FlowCollection.launchCollectIn(viewModel.isLoading, coroutineScope, new LoadingBinder(binding, this, null));
        // Consecutive equal splash states are filtered out, so the binder reacts only to changes.
        FlowCollection.launchCollectIn(FlowKt.distinctUntilChanged(viewModel.combinedState), coroutineScope, new SplashStateBinder(binding, this, null));
        FlowCollection.launchCollectIn(viewModel.bottomBarVisible, coroutineScope, new BottomBarBinder(binding, this, null));
    }

    @Override
    public final Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
