/*
 * Builds one of several app objects on demand, chosen by the integer kind fixed at construction,
 * so one class can serve as a lazy supplier for different types. Callers reach it through the
 * Function0 invoke method or through create, and both return the same thing.
 */
package app.api;

import android.content.SharedPreferences;

import java.util.LinkedHashSet;

import app.dependencies.GlobalPreferencesHolderG;
import app.layout.LayoutRepository;
import app.scope.ScopeProvider;
import app.settings.AppSettings;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Creates the instance selected by {@code kind}.
 */
public final class AppServiceFactory implements Function0 {
    public final int kind;

    public AppServiceFactory(int kind) {
        this.kind = kind;
    }

    /** The product of this kind, as HelloResponseCache asks for it. */
    public final Object create() {
        return invoke();
    }

    @Override
    public final Object invoke() {
        // Kind 0 builds a fresh empty LinkedHashSet on every call, and kinds 2 and 3 also build
        // new objects. Kind 1 returns whatever AppSettings.getInstance supplies.
        switch (kind) {
            case 0: return new LinkedHashSet<>();
            case 1: return AppSettings.getInstance();
            case 2: return new ScopeProvider(0);
            case 3: {
                        int stable = GlobalPreferencesHolderG.stable;
                        return new LayoutRepository();
                    }
            case 4: {
                        // Kind 4 and every value not listed, negatives included, return the app
                        // preferences. A null from AppSettings makes the check throw
                        // NullPointerException instead of returning null.
                        SharedPreferences preferences = AppSettings.getAppPreferences();
                        Intrinsics.checkNotNullExpressionValue(preferences, "getAppPreferences(...)");
                        return preferences;
                    }
            default: {
                        SharedPreferences preferences = AppSettings.getAppPreferences();
                        Intrinsics.checkNotNullExpressionValue(preferences, "getAppPreferences(...)");
                        return preferences;
                    }
        }
    }
}
