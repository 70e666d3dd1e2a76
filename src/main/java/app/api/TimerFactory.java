/*
 * Builds a new object on each invoke call, chosen by kind: an empty set, a splash view binder, a
 * menu footer view binder, or a Timer.
 */
package app.api;

import java.util.LinkedHashSet;
import java.util.Timer;

import app.ui.binding.MenuFooterViewBinder;
import app.ui.binding.SplashViewBinder;
import kotlin.jvm.functions.Function0;

/**
 * Creates the instance selected by {@code kind}.
 */
public final class TimerFactory implements Function0 {
    public final int kind;

    public TimerFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return new LinkedHashSet<>();
            case 1: return new SplashViewBinder();
            case 2: return new MenuFooterViewBinder();
            // Any other kind gets a new java.util.Timer, whose constructor starts a background
            // thread.
            default: return new Timer();
        }
    }
}
