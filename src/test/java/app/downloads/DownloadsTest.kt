/*
 * Drives downloads from start to finish against a local site server, and checks how finished files
 * are opened. The first test wires a download starter, a registry, an analytics service and an
 * ordered strategy selector into a facade. It then follows one page that succeeds and one that
 * fails, through registry entries and recorded events. The second test gives the selector zip
 * archives and a plain file written to disk, covering extraction, rejection of an entry that
 * climbs out with "../", and keeping a file that is not an archive. start must run first, because
 * it sets base and initialises the URL creator.
 */
package app.downloads

import app.content.ContentDownloadStarter
import app.content.ContentRequest
import app.download.DownloadedFile
import app.helpers.ContentAnalyticsService
import app.helpers.ContentDownloadHelper
import app.registry.DownloadRegistry
import app.resources.AppResources
import app.strategy.DefaultDownloadStrategy
import app.strategy.DownloadOutcome
import app.strategy.DownloadStrategySelector
import app.strategy.FileDownloadStrategy
import app.strategy.SharedDownloadStrategy
import app.strategy.ZipDownloadHelper
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import renvitro.RenviTroCreator
import stubserver.SiteServer
import java.io.File
import java.io.IOException
import java.nio.file.Path
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class DownloadsTest {
    private val server = SiteServer(Path.of("stubs/server/data"))
    /**
     * SupervisorJob keeps one failed download coroutine from cancelling the others, and stop
     * cancels the whole scope before the server goes down.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var base: String

    @Before
    fun start() {
        // Port 0 lets the server choose a free port; paths are appended straight onto the returned
        // base, so the URLs below only work if it ends with a slash.
        base = server.start(0)
        RenviTroCreator.init(base, context)
    }

    @After
    fun stop() {
        scope.cancel()
        server.stop()
    }

    /**
     * The !! fails the test at once if the creator cannot make a URL from the string.
     */
    private fun request(url: String) = ContentRequest(RenviTroCreator.create(url)!!)

    @Test
    fun pageDownloadIsRegisteredReportedAndShownInTheApp() = runBlocking<Unit> {
        val resources = AppResources(context.resources)
        val registry = DownloadRegistry()
        val results = ContentAnalyticsService(context, resources)
        val starter = ContentDownloadStarter(context, scope, ContentDownloadHelper(context, resources), results, registry)
        val shown = CompletableDeferred<ContentRequest>()
        // Only the shared strategy's callback completes shown, so the await below passes only once
        // a downloaded page reached that strategy.
        val selector = DownloadStrategySelector(listOf(ZipDownloadHelper(), FileDownloadStrategy(context) { },
            SharedDownloadStrategy(context) { shown.complete(it) }, DefaultDownloadStrategy()))
        val manager = DownloadManagerFacade(scope, { starter }, { selector })

        // a request without a path is refused
        assertFalse(manager.download(request("mailto:someone@example.org")))
        assertTrue(manager.download(request("${base}sites/main/about")))
        // The timeout turns a download that never finishes into a failure rather than a hang.
        assertEquals("content", withTimeout(10_000) { shown.await() }.url.toUri().scheme)
        assertTrue(registry.file("${base}sites/main/about")!!.file.readText().contains("The main site of the central group."))

        assertTrue(manager.download(request("${base}sites/main/nowhere")))
        // The download runs on scope, so this waits on the registry's flow of URL-keyed maps until
        // this page's entry becomes Failed, instead of checking it once.
        val failed = withTimeout(10_000) { registry.downloads.first { it["${base}sites/main/nowhere"] is DownloadRegistry.Entry.Failed } }
        assertTrue((failed["${base}sites/main/nowhere"] as DownloadRegistry.Entry.Failed).message.contains("HTTP 404"))
        // Each download records a start, then a complete or a failed event, so the success
        // followed by the failure gives these four names in this order.
        assertEquals(listOf("download_start", "download_complete", "download_start", "download_failed"), results.events.replayCache.map { it.name })
    }

    @Test
    fun archivesAreUnpackedInsideTheirFolderAndOtherFilesKept() = runBlocking<Unit> {
        val dir = File(context.filesDir, "zips").apply { mkdirs() }
        // Each entry's content is its own name, so reading "sub/b.txt" back must give exactly that
        // text.
        fun zip(name: String, vararg entries: String) = File(dir, name).also { file ->
            ZipOutputStream(file.outputStream()).use { out -> entries.forEach { out.putNextEntry(ZipEntry(it)); out.write(it.toByteArray()) } }
        }
        val selector = DownloadStrategySelector(listOf(ZipDownloadHelper(), DefaultDownloadStrategy()))
        // The cast fails the test unless the archive was extracted; files counts both entries,
        // including the one in a subfolder.
        val outcome = selector.open(DownloadedFile("u", zip("docs.zip", "a.txt", "sub/b.txt"), "application/zip")) as DownloadOutcome.Extracted
        assertEquals(2, outcome.files)
        assertEquals("sub/b.txt", File(outcome.folder, "sub/b.txt").readText())
        // An entry named "../x.txt" would be written outside the extraction folder; even with no
        // mime type, opening this archive must throw IOException.
        assertThrows(IOException::class.java) { runBlocking { selector.open(DownloadedFile("u", zip("evil.zip", "../x.txt"), null)) } }
        val other = File(dir, "data.bin").apply { writeText("x") }
        // A file with a non-archive type is not unpacked; the outcome must equal Kept wrapping the
        // same File.
        assertEquals(DownloadOutcome.Kept(other), selector.open(DownloadedFile("u", other, "application/octet-stream")))
    }
}
