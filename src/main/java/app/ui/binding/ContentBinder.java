/*
 * Binds a web content view model to its layout by inflating two child bindings and launching one
 * coroutine for each. bind first inflates the web view binding into webViewContainer and launches
 * WebContentBindCollector on it. It then sets the browser control container's visibility, inflates
 * the internal browser controls into that container and launches BrowserControlBindCollector. Both
 * collectors get this binder, the view model and the same scope, so cancelling that scope cancels
 * both. BinderServices sits in a lazy field and is resolved from Koin on first access.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.ViewModel;
import androidx.viewbinding.ViewBinding;

import app.databinding.InternalBrowserBinding;
import app.databinding.WebContentViewModelBinding;
import app.databinding.WebViewViewModelBinding;
import app.ui.viewmodel.BinderServices;
import app.ui.viewmodel.ViewModelBinder;
import app.ui.viewmodel.ViewModelBindingsKt;

import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;

public final class ContentBinder implements ViewModelBinder {

    /**
     * LazyKt.lazy with no mode is synchronized, so threads that read it for the first time at the
     * same moment share one Koin lookup.
     */
    public final kotlin.Lazy<BinderServices> lazyLookup;

    public ContentBinder() {
        // BinderServices is looked up on first use, not at construction. Where it comes from
        // depends on whether this binder implements KoinScopeComponent.
        final class LazyLookup extends Lambda implements Function0 {

            public LazyLookup() {
                super(0);
            }

            @Override
            public final Object invoke() {
                // A binder that is a KoinScopeComponent resolves from its own scope; any other
                // binder resolves from Koin's root scope. The two null arguments are the qualifier
                // and the parameters, so the unqualified BinderServices definition is used.
                return ((Object) ContentBinder.this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) ContentBinder.this).getScope() : KoinComponent.DefaultImpls.getKoin(ContentBinder.this).getScopeRegistry().getRootScope())
                        .get(Reflection.getOrCreateKotlinClass(BinderServices.class), null, null);
            }

        }
        lazyLookup = LazyKt.lazy(new LazyLookup());
    }

    @Override
    public final void bind(CoroutineScope coroutineScope, ViewBinding viewBinding, ViewModel boundViewModel) {
        // The casts run before the null checks. A wrong binding or view model type throws
        // ClassCastException first, while a null passes the cast and is caught by the checks
        // below.
        final WebContentViewModelBinding binding = (WebContentViewModelBinding) viewBinding;
        final WebContentViewModel viewModel = (WebContentViewModel) boundViewModel;

        Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        // WebViewBindingInflater does the inflating and throws NullPointerException if the layout
        // lacks its WebView. The null check below stops bind if inflateChild returns null.
        ViewBinding bindingHeader = ViewModelBindingsKt.inflateChild(binding.webViewContainer, WebViewBindingInflater.INFLATE, 6);
        Intrinsics.checkNotNull(bindingHeader);
        final WebViewViewModelBinding header = (WebViewViewModelBinding) bindingHeader;
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new WebContentBindCollector(this, viewModel, coroutineScope, header, null));

        final FrameLayout browserControlFrame = binding.browserControlContainer;
        // The container is visible only when opensInNativeBrowser is true. It is inflated and its
        // collector is launched even when hidden, so the controls are bound either way.
        browserControlFrame.setVisibility(viewModel.opensInNativeBrowser ? View.VISIBLE : View.GONE);
        ViewBinding internalBrowserControlBinding =
                ViewModelBindingsKt.inflateChild(browserControlFrame, InternalBrowserControlInflater.INFLATE, 6);
        // Throws if inflateChild returned null, before any browser control is bound.
        Intrinsics.checkNotNull(internalBrowserControlBinding);

        final InternalBrowserBinding internal = (InternalBrowserBinding) internalBrowserControlBinding;
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BrowserControlBindCollector(this, viewModel, coroutineScope, internal, null));

    }


    @Override
    public final Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

}
