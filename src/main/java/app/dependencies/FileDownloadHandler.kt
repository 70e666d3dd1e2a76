/*
 * Opens a downloaded file by launching the given intent, in the dependencies' coroutine scope,
 * through whichever activity launcher is current when the coroutine runs.
 */
package app.dependencies

import android.content.Intent
import kotlinx.coroutines.launch

/** Opens a downloaded file: starts [Intent] over the app's current activity. */
class FileDownloadHandler(private val dependencies: EntryPointDependenciesImpl) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        dependencies.scope.launch { dependencies.activityLauncher.value().launch(intent) }
    }
}
