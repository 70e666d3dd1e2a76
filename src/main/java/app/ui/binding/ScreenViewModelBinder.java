package app.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.databinding.ScreenBinding;
import app.ui.core.FlowCollection;
import app.ui.core.ScreenHelper;
import app.ui.core.ViewModelBinder;

public final class ScreenViewModelBinder implements ViewModelBinder {
    public final Object serviceLocator$delegate;

    public ScreenViewModelBinder() {
        // Resolves the helper lazily from the component's Koin scope
        final class ServiceLocatorInit extends v4.l_2 implements u4.a_2 {
            public ServiceLocatorInit() {
                super(0);
            }

            @Override
            public final Object b() {
                ScreenViewModelBinder binder = ScreenViewModelBinder.this;
                return ((Object) binder instanceof r6.b_2 ? ((r6.b_2) (Object) binder).a() : r6.a_2.a_3.a().a.b)
                        .a(v4.t_2.a(ScreenHelper.class), null);
            }
        }

        this.serviceLocator$delegate = B4.h_2.w(new ServiceLocatorInit());
    }

    @Override
    public final void bind(E4.D_2 coroutineScope, C0.a_2 genericBinding, androidx.lifecycle.t0_2 genericViewModel) {
        ScreenBinding binding = (ScreenBinding) genericBinding;
        ScreenViewModel viewModel = (ScreenViewModel) genericViewModel;
        v4.k_2.e(coroutineScope, "coroutineScope");
        v4.k_2.e(binding, "binding");
        v4.k_2.e(viewModel, "viewModel");

        ConstraintLayout root = binding.root;
        v4.k_2.d(root, "getRoot(...)");
        H4.a0_2 systemBarsInsets = B4.h_2.A(d3.b_2.j(root), coroutineScope, new H4.n0_2(0), 0);
        H4.p0_2 splashVisible = viewModel.splashVisible;
        H4.V_2 rootPaddingFlow = new H4.V_2(
                B4.h_2.C(splashVisible, new SplashVisibleTransform(3, null)),
                systemBarsInsets,
                ViewPairFactory.instance
        );
        FlowCollection.collectLatestIn(rootPaddingFlow, coroutineScope, new RootPaddingBinder(binding, null));
        FlowCollection.launchCollectIn(splashVisible, coroutineScope, new SplashBinder(binding, this, null));

        H4.V_2 stateFlow = new H4.V_2(
                viewModel.screenState,
                viewModel.combinedState,
                new ToolbarSelector(3, null)
        );
        H4.b0_2 toolbarFlow = B4.h_2.B(B4.h_2.l(stateFlow), coroutineScope, new H4.n0_2(0), null);
        FlowCollection.launchCollectIn(toolbarFlow, coroutineScope, new ToolbarBinder(binding, this, null));

        H4.V_2 contentTopFlow = new H4.V_2(
                B4.h_2.C(new H4.M_2(toolbarFlow, 0), new ToolbarVisibleTransform(3, null)),
                systemBarsInsets,
                PairFactory.instance
        );
        FlowCollection.collectLatestIn(contentTopFlow, coroutineScope, new ContentPaddingBinder(binding, null));
        FlowCollection.launchCollectIn(viewModel.isLoading, coroutineScope, new LoadingBinder(binding, this, null));
        FlowCollection.launchCollectIn(B4.h_2.l(viewModel.combinedState), coroutineScope, new SplashStateBinder(binding, this, null));
        FlowCollection.launchCollectIn(viewModel.bottomBarVisible, coroutineScope, new BottomBarBinder(binding, this, null));
    }

    @Override
    public final q6.a_2 c() {
        return r6.a_2.a_3.a();
    }
}
