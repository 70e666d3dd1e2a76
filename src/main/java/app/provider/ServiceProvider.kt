/*
 * Acts as a function object: each call casts target to the type that kind requires and returns a
 * dependency from it. Kind 0 gives the holder instance for the activity's application. Kind 1
 * gives a pair of created services. Kind 2 gives a BiometricManager for the holder's context. Any
 * other kind gives a ViewGroup found by id in a ConstraintLayout.
 */
package app.provider

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.context.ContextHolder
import app.dependencies.DependenciesHolder
import app.services.ServiceFactory
import app.services.ServicePair
import welbemex.kurogo.activity.ModuleActivity
import welbemex.kurogo.application.KurogoApplication

/**
 * Supplies one of several dependencies, selected by [kind], from [target].
 */
class ServiceProvider(
    val target: Any,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        // A target whose type doesn't match kind makes the cast throw ClassCastException instead
        // of returning null.
        return when (kind) {
            0 -> {
                val activity = target as ModuleActivity
                DependenciesHolder.INSTANCE.getInstance(activity.application as KurogoApplication)
            }
            1 -> {
                val pair = target as ServiceFactory
                // create is called twice, once for each slot of the pair.
                ServicePair(pair.create(), pair.create())
            }
            2 -> {
                val provider = target as ContextHolder
                val ourArguments = provider.context
                val ourInstance = ourArguments
                androidx.biometric.BiometricManager.from(
                    ourInstance
                )
            }
            else -> (target as ConstraintLayout).findViewById<ViewGroup>(2131296653)
        }
    }
}
