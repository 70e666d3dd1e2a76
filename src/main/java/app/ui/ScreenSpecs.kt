/*
 * Wraps the global Koin context in a ScreenSpec; Koin must already be started.
 */
package app.ui

import org.koin.core.context.GlobalContext

object ScreenSpecs {
    /** The application's Koin context, the one KoinComponent.getKoin() gives by default. */
    @JvmStatic
    fun defaultSpec(): ScreenSpec = ScreenSpec(GlobalContext.get())
}
