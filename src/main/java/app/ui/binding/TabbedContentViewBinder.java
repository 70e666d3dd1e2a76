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
import util.UiUtils;
import viewinsets.ViewInsets;

/**
 * Binds the tabbed content screen: bottom inset padding below API 29, the background colour, and
 * the selected tab.
 */
public final class TabbedContentViewBinder implements ViewModelBinder {
    public final Object dependency;

    public TabbedContentViewBinder() {
        final class DependencyLookup extends Lambda implements Function0 {
            public DependencyLookup() {
                super(0);
            }

            @Override
            public final Object invoke() {
                TabbedContentViewBinder binder = TabbedContentViewBinder.this;
                // Resolves from the component's own scope if it has one, else from the root scope.
                return ((Object) binder instanceof r6.b_2 ? ((r6.b_2) (Object) binder).a() : r6.a_2.a_3.a().a.b)
                        .a(Reflection.getOrCreateKotlinClass(BinderRegistry.class), null);
            }
        }
        // The registry lookup runs inside DependencyLookup.invoke rather than in this constructor;
        // when it runs depends on UiUtils.lazyValue.
        this.dependency = UiUtils.lazyValue(new DependencyLookup());
    }

    @Override
    public final void bind(CoroutineScope coroutineScope, ViewBinding binding, ViewModel viewModel) {
        // Casts come before the null checks: a wrong type fails with ClassCastException, while
        // null passes the cast and fails the check below.
        TabbedContentBinding tabbedBinding = (TabbedContentBinding) binding;
        TabbedContentViewModel tabbedViewModel = (TabbedContentViewModel) viewModel;
        Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        Intrinsics.checkNotNullParameter(tabbedBinding, "binding");
        Intrinsics.checkNotNullParameter(tabbedViewModel, "viewModel");
        // Bottom inset padding is applied only below API 29; from 29 on the root keeps its own
        // padding.
        if (Build.VERSION.SDK_INT < 29) {
            H4.b_2 owner = ViewInsets.insetsFlow(tabbedBinding.root);
            ViewModelBindingsKt.collectOn(owner, coroutineScope, new TabbedContentPaddingCoroutine(tabbedBinding, null));
        }
        // All three collections share the caller's scope and end with it.
        ViewModelBindingsKt.collectFlow(tabbedViewModel.theme, coroutineScope, new TabbedContentBackgroundCoroutine(tabbedBinding, null));
        // Publishes the selected tab, or null when the index is outside the list.
        ViewModelBindingsKt.collectChanges(tabbedViewModel.mediator, coroutineScope, new TabbedContentBindCollector(tabbedBinding, this, null));
    }

    @Override
    public final q6.a_2 c() {
        return r6.a_2.a_3.a();
    }
}
