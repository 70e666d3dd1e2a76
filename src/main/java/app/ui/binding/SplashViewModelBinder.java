package app.ui.binding;

import androidx.lifecycle.ViewModel;
import androidx.viewbinding.ViewBinding;

import binders.BinderDependency;
import binders.BinderRegistry;
import binders.ViewModelBinder;
import databinding.NavigationBinding;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.CoroutineScope;
import util.UiUtils;

/**
 * Binds a NavigationBinding to a NavigationViewModel by launching ContentBindCollector in the
 * caller's scope.
 */
public final class SplashViewModelBinder implements ViewModelBinder {
    public final Object dependencyOne;
    public final Object dependencyTwo;

    public SplashViewModelBinder() {
        final class RegistryLookup extends Lambda implements Function0 {
            public RegistryLookup() {
                super(0);
            }

            @Override
            public final Object invoke() {
                SplashViewModelBinder binder = SplashViewModelBinder.this;
                // Resolves from the component's own scope if it has one, else from the root scope.
                return ((Object) binder instanceof r6.b_2 ? ((r6.b_2) (Object) binder).a() : r6.a_2.a_3.a().a.b)
                        .a(Reflection.getOrCreateKotlinClass(BinderRegistry.class), null);
            }
        }
        // The lookup runs inside RegistryLookup.invoke rather than in this constructor, so when
        // the registry is resolved depends on UiUtils.lazyValue.
        this.dependencyOne = UiUtils.lazyValue(new RegistryLookup());
        final class DependencyLookup extends Lambda implements Function0 {
            public DependencyLookup() {
                super(0);
            }

            @Override
            public final Object invoke() {
                SplashViewModelBinder binder = SplashViewModelBinder.this;
                // Same scope choice as RegistryLookup, resolving BinderDependency instead.
                return ((Object) binder instanceof r6.b_2 ? ((r6.b_2) (Object) binder).a() : r6.a_2.a_3.a().a.b)
                        .a(Reflection.getOrCreateKotlinClass(BinderDependency.class), null);
            }
        }
        this.dependencyTwo = UiUtils.lazyValue(new DependencyLookup());
    }

    @Override
    public final void bind(CoroutineScope coroutineScope, ViewBinding binding, ViewModel viewModel) {
        // Casts come before the null checks: a wrong binding or view model type fails here with
        // ClassCastException, while null passes the cast and fails the check below.
        NavigationBinding navigationBinding = (NavigationBinding) binding;
        NavigationViewModel navigationViewModel = (NavigationViewModel) viewModel;
        Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        Intrinsics.checkNotNullParameter(navigationBinding, "binding");
        Intrinsics.checkNotNullParameter(navigationViewModel, "viewModel");
        // Launches the collector in the given scope.
        E4.c0_2.a(coroutineScope, null, null, new ContentBindCollector(navigationViewModel, this, navigationBinding, null), 3);
    }

    /**
     * Returns the same r6.a_2.a_3.a() value whose field chain the lookups fall back on.
     */
    @Override
    public final q6.a_2 c() {
        return r6.a_2.a_3.a();
    }
}
