/*
 * Each URL's latest Entry is held in one immutable map inside a StateFlow, and update replaces the
 * map atomically, so observers of downloads always see a whole map. Entries are never removed, so
 * a URL that is done or failed can be begun again.
 */
package app.registry

import app.download.DownloadedFile
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * The app's downloads by URL: running, done (with the file) or failed. A URL runs once at a time;
 * [completed] tells each finished download.
 */
class DownloadRegistry {
    sealed class Entry {
        object Running : Entry() {
            override fun toString() = "Running"
        }

        data class Done(@JvmField val file: DownloadedFile) : Entry()
        data class Failed(@JvmField val message: String) : Entry()
    }

    private val entries = MutableStateFlow<Map<String, Entry>>(emptyMap())
    private val finished = MutableSharedFlow<DownloadedFile>(extraBufferCapacity = 16)

    val downloads: StateFlow<Map<String, Entry>> get() = entries
    val completed: SharedFlow<DownloadedFile> get() = finished

    /** Marks [url] running; false when it runs already. */
    fun begin(url: String): Boolean {
        var started = false
        // Only a Running entry blocks a new start, while Done and Failed entries are overwritten
        // by Running.
        entries.update { current ->
            if (current[url] == Entry.Running) current else current + (url to Entry.Running).also { started = true }
        }
        return started
    }

    fun complete(file: DownloadedFile) {
        // The entry is keyed by file.url, which must match the URL given to begin for the Running
        // entry to be replaced.
        entries.update { it + (file.url to Entry.Done(file)) }
        // completed has no replay, so collectors see only files finished after they start. tryEmit
        // drops a file once 16 are buffered for a slow collector, yet downloads still shows that
        // file as Done.
        finished.tryEmit(file)
    }

    fun fail(url: String, message: String) {
        entries.update { it + (url to Entry.Failed(message)) }
    }

    /** The downloaded file of [url], when it is done. */
    fun file(url: String): DownloadedFile? = (entries.value[url] as? Entry.Done)?.file
}
