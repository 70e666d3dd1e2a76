/*
 * A closed set of splash variants, each a stateless singleton with fixed equality, hash and name.
 * SplashViewBinder picks the message and animation by comparing the type with these singletons,
 * and throws for any other implementation. Blank is another name for the AppLock instance, not a
 * separate variant.
 */
package app.ui.binding;

public interface SplashType {
    /** The splash that hides the screen while the window has no focus: no message, no animation. */
    SplashType Blank = AppLockType.INSTANCE;

    public final class AppLockType implements SplashType {
        /**
         * Single shared instance. equals accepts any AppLockType, so even a second instance would
         * compare equal.
         */
        public static final SplashType.AppLockType INSTANCE = new SplashType.AppLockType();

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SplashType.AppLockType)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // A constant hash, which stays consistent with equals because every AppLockType is
            // equal to every other.
            return -236160862;
        }

        @Override
        public final String toString() {
            return "AppLock";
        }
    }

    public final class DefaultSplashType implements SplashType {
        /**
         * Single shared instance. Its equals is by type, like the other two variants.
         */
        public static final SplashType.DefaultSplashType INSTANCE = new SplashType.DefaultSplashType();

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SplashType.DefaultSplashType)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // A constant hash, consistent with the type-based equals.
            return 2102825975;
        }

        @Override
        public final String toString() {
            return "Default";
        }
    }

    public final class LoginSplashType implements SplashType {
        /**
         * Single shared instance. The binder's Login branch is the one that shows a message.
         */
        public static final SplashType.LoginSplashType INSTANCE = new SplashType.LoginSplashType();

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SplashType.LoginSplashType)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // A constant hash, consistent with the type-based equals.
            return 1699259039;
        }

        @Override
        public final String toString() {
            return "Login";
        }
    }
}
