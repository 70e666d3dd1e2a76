/*
 * Loads a remote image into an ImageView off the main thread. loadInto cancels the view's earlier
 * job, clears the view, then launches a main-scope coroutine that runs fetch on the IO dispatcher
 * and sets the bitmap it returns. The running Job is kept in the view's tag, which is how a later
 * call for the same view finds it and cancels it.
 */
package app.images

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/** Loads menu icons from the network into image views. */
object ImageLoader {
    /**
     * One shared client serves every fetch.
     */
    private val client = OkHttpClient()
    /**
     * The SupervisorJob keeps one failed load from cancelling the scope and the other loads; the
     * Main dispatcher lets the coroutine touch the view.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Shows the image at url in the view, or clears it for a null url. A later call for the same view wins
     * over a load still running. defaults is the default-argument mask of the compiled call (placeholder,
     * error image and caching take their defaults).
     */
    @JvmStatic
    fun loadInto(view: ImageView, url: String?, defaults: Int) {
        (view.getTag(R.id.image_loader_job) as Job?)?.cancel()
        // The view is cleared first, so a reused view never shows the previous image while the new
        // one loads.
        view.setImageDrawable(null)
        if (url == null) {
            view.setTag(R.id.image_loader_job, null)
            return
        }
        val job = scope.launch {
            // fetch turns every failure into null, so the coroutine ends quietly and the view
            // stays empty.
            val bitmap = withContext(Dispatchers.IO) { fetch(url) }
            if (bitmap != null) view.setImageBitmap(bitmap)
        }
        view.setTag(R.id.image_loader_job, job)
    }

    /**
     * Returns null on a non-2xx status, an empty body, undecodable bytes or any thrown error; use
     * closes the response in every case.
     */
    private fun fetch(url: String): Bitmap? = runCatching {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) null else response.body?.byteStream()?.use(BitmapFactory::decodeStream)
        }
    }.getOrNull()
}
