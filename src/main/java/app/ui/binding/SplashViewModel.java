/*
 * ViewModel holding a non-null SplashType, which is Default unless a type is passed in.
 */
package app.ui.binding;

import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class SplashViewModel extends ViewModel {
    public final SplashType type;

    public SplashViewModel() {
        // The no-argument path goes through the int constructor, which ignores its argument, so it
        // also ends at Default.
        this(0);
    }

    // Falls back to the default splash type.
    public SplashViewModel(int flags) {
        this(SplashType.DefaultSplashType.INSTANCE);
    }

    public SplashViewModel(SplashType type) {
        super();
        // A null type is rejected here.
        Intrinsics.checkNotNullParameter(type, "type");
        this.type = type;
    }
}
