/*
 * Static predicates over a LoginState that read only its kind and flagged fields. Each one rejects
 * a null state with an exception from the parameter check.
 */
package app.api;

import kotlin.jvm.internal.Intrinsics;

public final class LoginStateKt {

    /**
     * Is the state a logout?
     */
    public static final boolean isLogout(final LoginState $this$isLogout) {
        Intrinsics.checkNotNullParameter($this$isLogout, "<this>");
        return $this$isLogout.kind == LoginState.Kind.LOGOUT;
    }

    /**
     * Is user logged in and flagged?
     */
    public static final boolean isLoginFlagged(final LoginState $this$isLoginFlagged) {
        Intrinsics.checkNotNullParameter($this$isLoginFlagged, "<this>");
        // A LOGIN state is either flagged or unflagged, so exactly one of this method and
        // isLoginUnflagged is true for it. Both are false for any other kind.
        return $this$isLoginFlagged.kind == LoginState.Kind.LOGIN && $this$isLoginFlagged.flagged;
    }

    /**
     * Is user logged in but unflagged?
     */
    public static final boolean isLoginUnflagged(final LoginState $this$isLoginUnflagged) {
        Intrinsics.checkNotNullParameter($this$isLoginUnflagged, "<this>");
        return $this$isLoginUnflagged.kind == LoginState.Kind.LOGIN && !$this$isLoginUnflagged.flagged;
    }
}
