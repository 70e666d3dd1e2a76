/*
 * Reports download progress to the user and to analytics. Each of the three public calls records
 * an event, logs it, adds it to a replaying shared flow, then posts a short toast on the main
 * thread. Callers may therefore call from any thread or coroutine, such as the one running the
 * download.
 */
package app.helpers

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.analytics.AnalyticsEvent
import app.download.DownloadedFile
import app.resources.ResourceProvider
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import timber.log.Timber
import welbemex.kurogo.R

/**
 * Handles the outcome of content downloads: tells the user (a short toast) and records an
 * analytics event for each start, completion and failure in [events].
 */
class ContentAnalyticsService(context: Context, private val resources: ResourceProvider) {
    /**
     * The application context is kept, so the toasts never hold an activity.
     */
    private val context = context.applicationContext ?: context
    private val main = Handler(Looper.getMainLooper())
    /**
     * tryEmit never suspends. With no collector, it only updates the 16-event replay. A collector
     * that falls more than the 80 buffered events behind causes new events to be left out of the
     * flow; they are still logged.
     */
    private val recorded = MutableSharedFlow<AnalyticsEvent>(replay = 16, extraBufferCapacity = 64)

    /** The content events, the latest 16 replayed to a new collector. */
    val events: SharedFlow<AnalyticsEvent> get() = recorded

    fun downloadStarted(url: String) {
        record(AnalyticsEvent("download_start", mapOf("url" to url)))
        show(resources.getString(R.string.download_started).format(url.substringAfterLast('/')))
    }

    fun downloadCompleted(download: DownloadedFile) {
        // A missing MIME type is recorded as an empty string. The byte count is the saved file's
        // length at this moment.
        record(AnalyticsEvent("download_complete", mapOf(
            "url" to download.url, "file" to download.file.name, "type" to (download.mimeType ?: ""),
            "bytes" to download.file.length().toString())))
        show(resources.getString(R.string.download_complete).format(download.file.name))
    }

    fun downloadFailed(url: String, error: Throwable) {
        record(AnalyticsEvent("download_failed", mapOf("url" to url, "error" to error.toString())))
        // The exception's own message is shown when it has one; otherwise the failed-download
        // string is formatted with the URL.
        show(error.message ?: resources.getString(R.string.download_failed).format(url))
    }

    private fun record(event: AnalyticsEvent) {
        Timber.i("content event %s %s", event.name, event.params)
        recorded.tryEmit(event)
    }

    private fun show(text: String) {
        // Toasts must be made on a looper thread, so every one is posted to the main looper.
        main.post { Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }
    }
}
