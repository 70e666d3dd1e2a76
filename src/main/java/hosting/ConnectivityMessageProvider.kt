/*
 * Each call fetches the connectivity message view model from the activity's dependencies anew.
 * Construction with any kind but 0 throws.
 */
package hosting

import welbemex.kurogo.activity.ModuleActivity

/** The activity's connectivity messages: the app-wide connectivity view model. */
class ConnectivityMessageProvider(private val activity: ModuleActivity, kind: Int) : () -> Any? {
    init {
        require(kind == 0) { "ConnectivityMessageProvider kind $kind" }
    }

    override fun invoke(): Any? = activity.dependencies().getConnectivityMessageViewModel()
}
