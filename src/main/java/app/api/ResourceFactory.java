/*
 * Hands out a fresh object on each invoke call, chosen by kind: an empty set, a connectivity
 * message binder, a navigation menu link binder, or a screen view model.
 */
package app.api;

import java.util.LinkedHashSet;

import app.content.ConnectivityMessageBinder;
import app.ui.binding.NavigationMenuLinkViewBinder;
import app.ui.binding.ScreenViewModel;
import kotlin.jvm.functions.Function0;

/**
 * Creates the instance selected by {@code kind}.
 */
public final class ResourceFactory implements Function0 {
    public final int kind;

    public ResourceFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return new LinkedHashSet<>();
            case 1: return new ConnectivityMessageBinder();
            case 2: return new NavigationMenuLinkViewBinder();
            // Kind 3 and any other unlisted value, negatives included, build a ScreenViewModel.
            default: return new ScreenViewModel();
        }
    }
}
