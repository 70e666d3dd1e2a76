/*
 * Wraps a parsed app URL as a plain type-and-URI pair; of reads both fields straight from the
 * RenviTro value, so either may be null.
 */
package app.api

import android.net.Uri
import app.renvitro.RenviTro

/**
 * A link into the app (an intent's URL under the app's URL): its [uri] and its [type], the link's
 * `_renvitro_type` (a type containing `kurogo_messaging` marks a messaging link).
 */
data class AppLink(@JvmField val type: String?, @JvmField val uri: Uri?) {
    companion object {
        @JvmStatic
        fun of(url: RenviTro): AppLink = AppLink(url.kind(), url.toUri())
    }
}
