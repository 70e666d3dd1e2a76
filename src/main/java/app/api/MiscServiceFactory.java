package app.api;

import java.util.LinkedHashSet;

import app.usermenu.ToolbarViewBinder;
import kotlin.jvm.functions.Function0;

/**
 * Creates the instance selected by {@code kind}.
 */
public final class MiscServiceFactory implements Function0 {
    public final int kind;

    public MiscServiceFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Any kind other than 0 and 1 returns MutableStateFlow(Boolean.FALSE).
        switch (kind) {
            case 0: return new LinkedHashSet<>();
            case 1: return new ToolbarViewBinder(1);
            default: return kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(Boolean.FALSE);
        }
    }
}
