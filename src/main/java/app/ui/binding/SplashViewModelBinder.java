/*
 * Binds a NavigationViewModel to a ContentViewModelBinding by launching a ContentBindCollector in
 * the caller's scope, passing it the view model, this binder and the binding. Two Koin
 * dependencies, a BinderRegistry and a BinderDependency, are held as lazies. Each is fetched from
 * the binder's own scope when it is a KoinScopeComponent, and from the root scope otherwise. The
 * collector can reach them through this binder.
 */
package app.ui.binding;

import androidx.lifecycle.ViewModel;
import androidx.viewbinding.ViewBinding;

import binders.BinderDependency;
import binders.BinderRegistry;
import binders.ViewModelBinder;
import app.databinding.ContentViewModelBinding;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlin.LazyKt;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;

public final class SplashViewModelBinder implements ViewModelBinder {
    /**
     * Resolved the first time the lazy is read, not when the binder is constructed.
     */
    public final kotlin.Lazy<BinderRegistry> binderFactory;
    /**
     * Resolved the same way on first read, but requests BinderDependency.
     */
    public final kotlin.Lazy<BinderDependency> inflaterFactory;

    public SplashViewModelBinder() {
        final class RegistryLookup extends Lambda implements Function0 {
            public RegistryLookup() {
                super(0);
            }

            @Override
            public final Object invoke() {
                SplashViewModelBinder binder = SplashViewModelBinder.this;
                // Resolves from the component's own scope if it has one, else from the root scope.
                return ((Object) binder instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) binder).getScope() : KoinComponent.DefaultImpls.getKoin(binder).getScopeRegistry().getRootScope())
                        .get(Reflection.getOrCreateKotlinClass(BinderRegistry.class), null, null);
            }
        }
        // The lookup runs inside RegistryLookup.invoke rather than in this constructor, so when
        // the registry is resolved depends on LazyKt.lazy.
        this.binderFactory = LazyKt.lazy(new RegistryLookup());
        final class DependencyLookup extends Lambda implements Function0 {
            public DependencyLookup() {
                super(0);
            }

            @Override
            public final Object invoke() {
                SplashViewModelBinder binder = SplashViewModelBinder.this;
                // Uses the same scope choice as RegistryLookup, with no qualifier and no
                // parameters.
                return ((Object) binder instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) binder).getScope() : KoinComponent.DefaultImpls.getKoin(binder).getScopeRegistry().getRootScope())
                        .get(Reflection.getOrCreateKotlinClass(BinderDependency.class), null, null);
            }
        }
        this.inflaterFactory = LazyKt.lazy(new DependencyLookup());
    }

    @Override
    public final void bind(CoroutineScope coroutineScope, ViewBinding binding, ViewModel viewModel) {
        // The casts run before the null checks, so a binding or view model of the wrong type fails
        // here with ClassCastException.
        ContentViewModelBinding navigationBinding = (ContentViewModelBinding) binding;
        NavigationViewModel navigationViewModel = (NavigationViewModel) viewModel;
        Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        Intrinsics.checkNotNullParameter(navigationBinding, "binding");
        Intrinsics.checkNotNullParameter(navigationViewModel, "viewModel");
        // Launches the collector in the given scope.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ContentBindCollector(navigationViewModel, this, navigationBinding, null));
    }

    /**
     * Returns the same KoinComponent.DefaultImpls.getKoin(this) value whose field chain the lookups fall back on.
     */
    @Override
    public final Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
