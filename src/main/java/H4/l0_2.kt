// Static helpers that the build merged into one class: a one-element list and the Koin scope of a component.
package H4

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.scope.Scope

object l0_2 {
    @JvmStatic
    fun <T> i(element: T): List<T> = listOf(element)

    // The scope that ComponentCallbacks.get()/inject() resolve from.
    @OptIn(KoinInternalApi::class)
    @JvmStatic
    fun f(callbacks: ComponentCallbacks): Scope = callbacks.getKoinScope()
}
