/*
 * Opens a URL outside the app by building a view intent for the string and starting it from the
 * opener's activity.
 */
package app.content

import android.content.Intent
import android.net.Uri
import app.renvitro.ExternalBrowserRenviTroContentRequestHandler as ExternalBrowserContentOpener
import kotlinx.coroutines.CoroutineScope

class OpenExternalUrlCoroutine(
    private val opener: ExternalBrowserContentOpener,
    private val url: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        // The activity is fetched when the coroutine runs, not when it is built.
        opener.activityProvider().startActivity(intent)
    }
}
