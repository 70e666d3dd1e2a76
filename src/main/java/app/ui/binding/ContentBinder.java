package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.ViewModel;

import app.databinding.InternalBrowserBinding;
import app.databinding.WebContentBinding;
import app.databinding.WebViewViewModelBinding;
import app.ui.viewmodel.BinderServices;
import app.ui.viewmodel.ViewModelBinder;
import app.ui.viewmodel.ViewModelBindingsKt;

/**
 * Binds web content. It inflates the web view and the internal browser control into their
 * containers and launches one coroutine for each in the given scope.
 */
public final class ContentBinder implements ViewModelBinder {

    public final Object lazyLookup;

    public ContentBinder() {
        // BinderServices is looked up on first use, not at construction. Where it comes from
        // depends on whether this binder implements r6.b_2.
        final class LazyLookup extends v4.l_2 implements u4.a_2 {

            public LazyLookup() {
                super(0);
            }

            @Override
            public final Object b() {
                return ((Object) ContentBinder.this instanceof r6.b_2 ? ((r6.b_2) (Object) ContentBinder.this).a() : r6.a_2.a_3.a().a.b)
                        .a(v4.t_2.a(BinderServices.class), null);
            }

        }
        lazyLookup = B4.h_2.w(new LazyLookup());
    }

    @Override
    public final void bind(E4.D_2 coroutineScope, C0.a_2 viewBinding, ViewModel boundViewModel) {
        final WebContentBinding binding = (WebContentBinding) viewBinding;
        final WebContentViewModel viewModel = (WebContentViewModel) boundViewModel;

        v4.k_2.e(coroutineScope, "coroutineScope");
        v4.k_2.e(binding, "binding");
        v4.k_2.e(viewModel, "viewModel");
        // The web view child is inflated before its coroutine is launched, because
        // WebContentBindCollector receives that binding.
        C0.a_2 bindingHeader = ViewModelBindingsKt.inflateChild(binding.webViewContainer, WebViewBindingInflater.INFLATE, 6);
        v4.k_2.b(bindingHeader);
        final WebViewViewModelBinding header = (WebViewViewModelBinding) bindingHeader;
        E4.c0_2.a(coroutineScope, null, null, new WebContentBindCollector(this, viewModel, coroutineScope, header, null), 3);

        final FrameLayout browserControlFrame = binding.browserControlContainer;
        // The container is shown only when opensInNativeBrowser is true. The control inside is
        // still inflated and bound while the container is gone.
        browserControlFrame.setVisibility(viewModel.opensInNativeBrowser ? View.VISIBLE : View.GONE);
        C0.a_2 internalBrowserControlBinding =
                ViewModelBindingsKt.inflateChild(browserControlFrame, InternalBrowserControlInflater.INFLATE, 6);
        v4.k_2.b(internalBrowserControlBinding);

        final InternalBrowserBinding internal = (InternalBrowserBinding) internalBrowserControlBinding;
        // The browser control gets its own coroutine, separate from the web view one.
        E4.c0_2.a(coroutineScope, null, null, new BrowserControlBindCollector(this, viewModel, coroutineScope, internal, null), 3);

    }


    @Override
    public final q6.a_2 c() {
        return r6.a_2.a_3.a();
    }

}
