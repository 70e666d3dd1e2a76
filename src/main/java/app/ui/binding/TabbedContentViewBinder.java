/*
 * Binds a TabbedContentViewModel to its views through collectors started in the given scope. One
 * makes the bottom padding follow window insets, but only below API level 29. One paints the
 * theme's background color. One passes changes of the mediator's selected tab to
 * TabbedContentBindCollector along with this binder. A BinderRegistry is held as a lazy, resolved
 * from Koin on first read.
 */
package app.ui.binding;

import android.os.Build;

import androidx.lifecycle.ViewModel;
import androidx.viewbinding.ViewBinding;

import binders.BinderRegistry;
import binders.ViewModelBinder;
import binders.ViewModelBindingsKt;
import databinding.TabbedContentBinding;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;
import kotlin.LazyKt;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import viewinsets.ViewInsets;

public final class TabbedContentViewBinder implements ViewModelBinder {
    /**
     * Resolved from the binder's own scope when it is a KoinScopeComponent, otherwise from the
     * root scope, and only on first read.
     */
    public final kotlin.Lazy<BinderRegistry> dependency;

    public TabbedContentViewBinder() {
        final class DependencyLookup extends Lambda implements Function0 {
            public DependencyLookup() {
                super(0);
            }

            @Override
            public final Object invoke() {
                TabbedContentViewBinder binder = TabbedContentViewBinder.this;
                // Resolves from the component's own scope if it has one, else from the root scope.
                return ((Object) binder instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) binder).getScope() : KoinComponent.DefaultImpls.getKoin(binder).getScopeRegistry().getRootScope())
                        .get(Reflection.getOrCreateKotlinClass(BinderRegistry.class), null, null);
            }
        }
        // The registry lookup runs inside DependencyLookup.invoke rather than in this constructor;
        // when it runs depends on LazyKt.lazy.
        this.dependency = LazyKt.lazy(new DependencyLookup());
    }

    @Override
    public final void bind(CoroutineScope coroutineScope, ViewBinding binding, ViewModel viewModel) {
        TabbedContentBinding tabbedBinding = (TabbedContentBinding) binding;
        TabbedContentViewModel tabbedViewModel = (TabbedContentViewModel) viewModel;
        Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        Intrinsics.checkNotNullParameter(tabbedBinding, "binding");
        Intrinsics.checkNotNullParameter(tabbedViewModel, "viewModel");
        // Below API level 29 the bottom padding follows window insets. From 29 upward no inset
        // collector starts, and the padding stays as laid out.
        if (Build.VERSION.SDK_INT < 29) {
            Flow owner = ViewInsets.insetsFlow(tabbedBinding.root);
            ViewModelBindingsKt.collectOn(owner, coroutineScope, new TabbedContentPaddingCoroutine(tabbedBinding, null));
        }
        // The theme and selected-tab collectors start on every API level.
        ViewModelBindingsKt.collectFlow(tabbedViewModel.theme, coroutineScope, new TabbedContentBackgroundCoroutine(tabbedBinding, null));
        // The mediator carries the tab at the selected index, or null for an empty list or an
        // out-of-range index, so this collector receives nulls too.
        ViewModelBindingsKt.collectChanges(tabbedViewModel.mediator, coroutineScope, new TabbedContentBindCollector(tabbedBinding, this, null));
    }

    @Override
    public final Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
