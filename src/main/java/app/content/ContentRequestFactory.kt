/*
 * Serves page requests for content stacks. A request is first classified as a file or a page:
 * files go to the download path through a per-request Response. Pages get their markup from
 * app-made content, then requestRunner, then the network. Each stack gets one UrlResolver whose
 * reloads come back through the same content path. pageDependencies must be set before the first
 * run, since running a page reads it.
 */
package app.content

import androidx.lifecycle.ViewModel
import app.api.ApiClient
import app.config.ScreenConfig
import app.main.TabRepository
import app.nativecontent.NativeContent
import app.registry.DownloadRegistry
import app.resolver.UrlResolver
import app.resources.AppResources
import app.settings.AppSettings
import app.stack.ContentStack
import app.ui.binding.ViewModelDependencies
import app.web.WebContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.plus
import timber.log.Timber
import java.io.IOException
import java.net.URLConnection
import java.util.WeakHashMap

/** The site setting that lets pages be pulled down to fetch them again. */
private const val REFRESH_ENABLED = "refreshEnabled"

/**
 * Runs the page requests of the content stacks. A file (a server URL whose name gives a type other than a web page)
 * goes to [startDownload] and shows no page. Any other page is made by [requestRunner] (pages the app makes
 * itself) or loaded from the web, and built into its page model by the web request chain (a
 * [ContentRequestRunner] per run, with the page dependencies [pageDependencies]). The markup of loaded pages is
 * kept in [pages], so a page that cannot be loaded again shows what it showed before, else the offline
 * message.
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
    /** The app-wide dependencies of the page models; the container sets them. */
    lateinit var pageDependencies: ViewModelDependencies

    /**
     * One UrlResolver per stack, created on first use and reused for later runs. All access goes
     * through synchronized(pipelines).
     */
    private val pipelines = WeakHashMap<ContentStack, UrlResolver>()

    override fun opensPage(request: PageRequest): Boolean = !isFile(request)

    /**
     * The runner's scope is this run's coroutineScope on the main dispatcher. So run returns only
     * after every coroutine it launched has finished, and cancelling the run cancels them.
     */
    override suspend fun run(request: PageRequest, stack: ContentStack): ViewModel? = coroutineScope {
        // The run's coroutines end with the run (a request the stack no longer waits for publishes nothing).
        ContentRequestRunner(this + Dispatchers.Main, pageDependencies, Response(request), pipelineOf(stack), requestRunner)
            .executeRequest(request, !isFile(request))
    }

    /**
     * getOrPut inside the lock makes the check and the insert one step, so two runs for one stack
     * get the same resolver.
     */
    private fun pipelineOf(stack: ContentStack): UrlResolver =
        synchronized(pipelines) { pipelines.getOrPut(stack) { UrlResolver(stack) { request -> content(request, null) } } }

    /** The response of one request: the content of its page, or its download when it is a file. */
    private inner class Response(private val request: ContentRequest) : ResponseHandler {
        override suspend fun readWebContent(source: ContentSource): WebContent = content(source.request, source.nativeContent)

        override suspend fun process() {
            // A download already marked Running for this URL is not started again; any other
            // state, or none, starts one.
            if (downloads.downloads.value[request.url.asString()] != DownloadRegistry.Entry.Running) startDownload(request)
        }
    }

    /** The page of [request]: [made] by the app, else what [requestRunner] makes for it, else the web's. */
    private suspend fun content(request: ContentRequest, made: NativeContent?): WebContent {
        val url = request.url.asString()
        // Markup is chosen in order: app-made html, then requestRunner's result, then a network
        // load. load runs only when both earlier sources give null.
        return WebContent(screenConfig(), url, made?.html ?: requestRunner(request) ?: load(url))
    }

    /** How the site's settings let its pages behave: pull-to-refresh unless the site turns it off. */
    private fun screenConfig() = ScreenConfig(pageDependencies.settings.value?.flag(REFRESH_ENABLED, true) ?: true)

    private suspend fun load(url: String): String = try {
        // A successful fetch is kept before it is returned, so a later failed load of this URL can
        // show this markup.
        apiClient.fetch(url).also { pages.keep(url, it) }
    } catch (e: IOException) {
        Timber.w(e, "Page %s not loaded", url)
        // Falls back to the last kept markup, else a paragraph with the no-internet message. Only
        // IOException is caught; other failures propagate.
        pages.page(url) ?: "<p>${resources.getString(app.R.string.ui__global__error_no_internet_message)}</p>"
    }

    private fun isFile(request: ContentRequest): Boolean {
        // Only the server's (http) URLs are files to fetch; a content URI is a file the app already has.
        if (request.url.toUri().scheme?.startsWith("http") != true) return false
        val type = request.url.getPath()?.let(URLConnection::guessContentTypeFromName) ?: return false
        // XHTML types count as pages along with text/html.
        return type != "text/html" && !type.startsWith("application/xhtml")
    }
}
