/*
 * Adapts a MenuState call into updateAppLockSplashForUserMenu on the held receiver, so the menu's
 * open or closed state updates the lock splash.
 */
package app.dependencies

/** The user menu's open state: EntryPointDependenciesImpl.updateAppLockSplashForUserMenu. */
class UpdateAppLockSplashReference(arity: Int, private val receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) :
    MenuState {
    /**
     * The receiver must be an EntryPointDependenciesImpl; any other receiver throws
     * ClassCastException when invoked.
     */
    override fun invoke(open: Boolean) = (receiver as EntryPointDependenciesImpl).updateAppLockSplashForUserMenu(open)
}
