package app.content

import androidx.lifecycle.ViewModel
import app.api.ApiClient
import app.main.TabRepository
import app.registry.DownloadRegistry
import app.resources.AppResources
import app.settings.AppSettings
import app.stack.ContentStack
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber
import java.io.IOException
import java.net.URLConnection

/**
 * Runs the page requests of the content stacks. A file (a URL whose name gives a type other than a web
 * page) goes to [startDownload] and shows no page. Any other page is made by [requestRunner] (pages the app
 * makes itself) or loaded from the web; the markup of loaded pages is kept in [pages], so a page that
 * cannot be loaded again shows what it showed before, else the offline message.
 */
class ContentRequestFactory(
    @JvmField val scope: CoroutineScope,
    private val resources: AppResources,
    private val apiClient: ApiClient,
    private val downloads: DownloadRegistry,
    private val pages: TabRepository,
    @JvmField val settings: AppSettings,
    private val startDownload: (ContentRequest) -> Boolean,
    private val requestRunner: suspend (ContentRequest) -> String?,
) : RequestRunner {

    override suspend fun run(request: PageRequest, stack: ContentStack): ViewModel? {
        val url = request.url.asString()
        if (isFile(request)) {
            if (downloads.downloads.value[url] != DownloadRegistry.Entry.Running) startDownload(request)
            return null
        }
        val html = requestRunner(request) ?: load(url)
        return ContentPage(request, HtmlContent(url, html))
    }

    private suspend fun load(url: String): String = try {
        apiClient.fetch(url).also { pages.keep(url, it) }
    } catch (e: IOException) {
        Timber.w(e, "Page %s not loaded", url)
        pages.page(url) ?: "<p>${resources.getString(app.R.string.ui__global__error_no_internet_message)}</p>"
    }

    private fun isFile(request: ContentRequest): Boolean {
        val type = request.url.getPath()?.let(URLConnection::guessContentTypeFromName) ?: return false
        return type != "text/html" && !type.startsWith("application/xhtml")
    }
}
