package app.content

import android.net.Uri
import androidx.lifecycle.ViewModel
import app.api.ApiClient
import app.main.TabRepository
import app.registry.DownloadRegistry
import app.renvitro.RenviTro
import app.renvitro.RenviTroFactory
import app.resources.AppResources
import app.settings.AppSettings
import app.stack.ContentStack
import app.ui.binding.PageNavigation
import app.ui.binding.WebContentViewModel
import app.ui.binding.WebViewViewModel
import app.web.WebContent
import c5.StackEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.IOException
import java.net.URLConnection

/**
 * Runs the page requests of the content stacks into web pages. A file (a URL whose name gives a type other
 * than a web page) goes to [startDownload] and shows no page. Any other page is made by [requestRunner]
 * (pages the app makes itself) or loaded from the web; the markup of loaded pages is kept in [pages], so a
 * page that cannot be loaded again shows what it showed before, else the offline message. Links followed
 * in a page open on its stack when they are the site's, anything else goes to the app as the stack's
 * event; pull-to-refresh loads the page again. A page is told (pageshow/pagehide) when its tab comes to the
 * front or leaves it.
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

    override fun opensPage(request: PageRequest): Boolean = !isFile(request)

    override suspend fun run(request: PageRequest, stack: ContentStack): ViewModel? {
        val url = request.url
        if (isFile(request)) {
            if (downloads.downloads.value[url.asString()] != DownloadRegistry.Entry.Running) startDownload(request)
            return null
        }
        val content = content(request)
        // The page's work ends with the stack.
        val pageScope = CoroutineScope(stack.scope.coroutineContext + SupervisorJob(stack.scope.coroutineContext[Job]))
        val model = WebViewViewModel(pageScope, content, { link -> follow(link, request, stack) }, startDownload, { content(request) })
        pageScope.launch {
            stack.inFront.drop(1).collect(PageVisibilityCollector<Boolean>(FlowCollector { js -> model.evaluate(js as String) }))
        }
        return WebContentViewModel(model, PageNavigation(stack.inFront), url)
    }

    private suspend fun content(request: ContentRequest): WebContent {
        val url = request.url.asString()
        return WebContent(null, url, requestRunner(request) ?: load(url))
    }

    private suspend fun load(url: String): String = try {
        apiClient.fetch(url).also { pages.keep(url, it) }
    } catch (e: IOException) {
        Timber.w(e, "Page %s not loaded", url)
        pages.page(url) ?: "<p>${resources.getString(app.R.string.ui__global__error_no_internet_message)}</p>"
    }

    /** A link the user follows: the site's pages open on the stack, the rest go to the app. */
    private fun follow(link: Uri, from: ContentRequest, stack: ContentStack): Boolean {
        val url: RenviTro = RenviTroFactory.create(link.toString()) ?: return false
        val request = ContentRequest(url, parentRequest = from)
        stack.send(if (url.isInternal()) StackEvents.Load(request) else request)
        return true
    }

    private fun isFile(request: ContentRequest): Boolean {
        val type = request.url.getPath()?.let(URLConnection::guessContentTypeFromName) ?: return false
        return type != "text/html" && !type.startsWith("application/xhtml")
    }
}
