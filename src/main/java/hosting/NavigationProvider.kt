/*
 * Each call asks the activity's dependencies for the content navigator. Construction with any kind
 * other than 0 throws.
 */
package hosting

import welbemex.kurogo.activity.ModuleActivity

/** The activity's content navigation: the app-wide content navigator. */
class NavigationProvider(private val activity: ModuleActivity, kind: Int) : () -> Any? {
    init {
        require(kind == 0) { "NavigationProvider kind $kind" }
    }

    override fun invoke(): Any? = activity.dependencies().getContentNavigator()
}
