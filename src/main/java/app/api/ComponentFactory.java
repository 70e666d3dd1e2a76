/*
 * Supplies one of five UI and scope objects, chosen by kind, and builds a fresh instance on every
 * invoke call.
 */
package app.api;

import java.util.LinkedHashSet;

import app.scope.ScopeProvider;
import app.site.SiteManager;
import app.style.FontSpec;
import app.ui.binding.ScreenViewModelBinder;
import kotlin.jvm.functions.Function0;

/**
 * Creates the instance selected by {@code kind}.
 */
public final class ComponentFactory implements Function0 {
    public final int kind;

    public ComponentFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return new LinkedHashSet<>();
            case 1: return new FontSpec(FontSpec.Weight.MEDIUM, 500.0F);
            case 2: return new ScreenViewModelBinder();
            case 3: return new ScopeProvider(1);
            // Any kind other than 0 to 3, negatives included, falls through to a new SiteManager.
            default: return new SiteManager();
        }
    }
}
