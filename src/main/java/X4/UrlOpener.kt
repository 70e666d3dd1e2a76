/*
 * Routes a URL by what RenviTroFactory.create makes of it: an internal target goes straight to
 * openRequest, and anything else becomes an ACTION_VIEW intent.
 */
package X4

import android.content.Intent
import android.net.Uri
import app.api.ContentRequestSource
import app.renvitro.RenviTroFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Opens a URL a page or a login hands out: the app's own URLs as content requests ([openRequest], where the
 * user is), any other in another app ([launch]).
 */
class UrlOpener(
    private val scope: CoroutineScope,
    private val openRequest: (ContentRequestSource) -> Unit,
    private val launch: suspend (Intent) -> Boolean,
) {
    fun open(url: String) {
        val target = RenviTroFactory.create(url)
        // A URL the factory turns into no target also goes to another app.
        if (target != null && target.isInternal()) {
            openRequest(ContentRequestSource(target))
        } else {
            // Launched in scope because launch suspends; its false result, when no app handles the
            // URL, is dropped.
            scope.launch { launch(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
        }
    }
}
