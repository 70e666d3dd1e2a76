/*
 * Supplies global-level objects on demand, chosen by kind: an empty set, the GUID text from
 * AppSettings, a splash view model binder, or the global preferences.
 */
package app.api;

import android.content.SharedPreferences;

import java.util.LinkedHashSet;

import app.settings.AppSettings;
import app.ui.binding.SplashViewModelBinder;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Creates the instance selected by {@code kind}.
 */
public final class GlobalServiceFactory implements Function0 {
    public final int kind;

    public GlobalServiceFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return new LinkedHashSet<>();
            case 1: {
                        String guid = AppSettings.getGuid();
                        // Underscores are removed, so "a1_b2_c3" becomes "a1b2c3". A null GUID is
                        // returned as null rather than failing.
                        return guid != null ? guid.replace("_", "") : guid;
                    }
            case 2: return new SplashViewModelBinder();
            case 3: {
                        // Kind 3 and all other unlisted values return the global preferences. A
                        // null from AppSettings throws NullPointerException through the check.
                        SharedPreferences preferences = AppSettings.getGlobalPreferences();
                        Intrinsics.checkNotNullExpressionValue(preferences, "getGlobalPreferences(...)");
                        return preferences;
                    }
            default: {
                        SharedPreferences preferences = AppSettings.getGlobalPreferences();
                        Intrinsics.checkNotNullExpressionValue(preferences, "getGlobalPreferences(...)");
                        return preferences;
                    }
        }
    }
}
