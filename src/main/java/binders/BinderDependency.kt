/*
 * Maps each view model class to a factory whose inflate function the list adapter calls with the
 * parent and false.
 */
package binders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/** Gives the inflate function of a view model's layout, looked up by the view model's exact class. */
interface BinderDependency {
    val inflaters: Map<Class<*>, () -> (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding>
}
