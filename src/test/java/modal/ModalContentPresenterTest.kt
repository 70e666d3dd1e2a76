/*
 * Tests ModalContentPresenter end to end under Robolectric. A recording RequestRunner returns a
 * fresh Page for each request. A fake NavigationViewModel binder, registered in Koin through
 * BinderRegistry, records which navigation model the dialog binds. The single test sends requests
 * before and after the site config arrives, steps back through the dialog's pages, reopens the
 * dialog and opens a second presenter under the login tag. It also pushes an error through
 * ErrorRequestContinuation. The scope, the StateStore lookup and the ContentStackCreator are
 * shared by both presenters, so the order of steps in the test matters.
 */
package modal

import android.os.Looper
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import app.api.SiteConfigApiResponse
import app.content.ContentRequest
import app.content.PageRequest
import app.content.RequestRunner
import app.databinding.ContentViewModelBinding
import app.error.ErrorHandler
import app.stack.ContentStack
import app.stack.ContentStackCreator
import app.state.StateStore
import app.theme.SiteTheme
import app.ui.binding.NavigationViewModel
import app.ui.binding.core.ViewModelBinder
import binders.BinderRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import renvitro.RenviTroCreator

/** The content dialog through the presenter: shown for requests, stepped back, released when dismissed. */
@RunWith(RobolectricTestRunner::class)
class ModalContentPresenterTest {
    /**
     * All presenters, stacks and stores in the test launch into this Main-dispatcher scope; stop
     * cancels it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * URLs that the runner was asked to load, in order.
     */
    private val runs = mutableListOf<String>()
    /**
     * NavigationViewModels that the fake host binder was bound to.
     */
    private val hosts = mutableListOf<NavigationViewModel>()
    /**
     * Errors passed to the ErrorHandler.
     */
    private val errors = mutableListOf<Throwable>()
    /**
     * Passed as ::obscure; being true, the dialog window is expected to carry FLAG_SECURE.
     */
    private val obscure = true

    /** The page model the dialog's stack shows. */
    class Page : ViewModel()

    /**
     * Records each page URL and returns a new Page, so the stack count rises by one for each
     * request.
     */
    private val runner = object : RequestRunner {
        override suspend fun run(request: PageRequest, stack: ContentStack): ViewModel {
            runs += request.url.asString()
            return Page()
        }
    }

    @Before
    fun start() {
        RenviTroCreator.init("http://127.0.0.1:8080/", RuntimeEnvironment.getApplication())
        // Stands in for the real navigation binder, so the test sees what the dialog binds without
        // inflating any content.
        val host = object : ViewModelBinder<ContentViewModelBinding, NavigationViewModel> {
            override fun bind(coroutineScope: CoroutineScope, binding: ContentViewModelBinding, viewModel: NavigationViewModel) {
                hosts += viewModel
            }
        }
        // The only registered binder is for NavigationViewModel; the registry maps each class to a
        // factory that returns the same host.
        startKoin { modules(module { single<BinderRegistry> { object : BinderRegistry { override val binders: Map<Class<*>, () -> ViewModelBinder<*, *>> = mapOf(NavigationViewModel::class.java to { host }) } } }) }
    }

    @After
    fun stop() {
        scope.cancel()
        stopKoin()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * create returns a nullable URL, and !! makes the test fail at once if a path cannot be built.
     */
    private fun request(path: String) = ContentRequest(RenviTroCreator.create(path)!!)

    @Test
    fun requestsShowInOneDialogThatIsReleasedWhenDismissed() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // This StateStore is the lookup that the presenter empties when the dialog is released.
        val lookup = StateStore(scope)
        // Each content stack is built with the recording runner, so every page goes through runs.
        val creator = ContentStackCreator(scope, { modal, tab -> ContentStack(scope, modal, tab, runner) }, {}, {}, StateStore(scope), lookup, {})
        val siteConfig = MutableStateFlow<SiteConfigApiResponse?>(null)
        // Records the error, then calls the retry if one is given.
        val handler = ErrorHandler { error, retry -> errors += error; retry?.invoke() }
        val presenter = ModalContentPresenter(scope, ModalDependenciesRegistry(), siteConfig, handler, { activity }, creator, runner, lookup, ::obscure)

        // nothing shows before the site config is there
        presenter.show(request("sites/main/about"))
        idle()
        assertNull(presenter.fragment)
        // Publishing a config releases the waiting request, and the dialog is created and shown.
        siteConfig.value = SiteConfigApiResponse(SiteTheme.DEFAULT, null, emptyMap(), false, false)
        idle()
        val fragment = presenter.fragment!!
        assertSame(fragment, ContentDialogFragment.find(activity, ContentDialogFragment.TAG))
        assertTrue(fragment.dialog!!.isShowing)
        // Masks out every flag but FLAG_SECURE and expects it set.
        assertEquals(WindowManager.LayoutParams.FLAG_SECURE, fragment.dialog!!.window!!.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE)
        // The dialog bound its own pages' view model once, and nothing else.
        assertEquals(listOf(fragment.viewModel().pages.view), hosts)

        // A second request while the dialog is showing goes into the same fragment's stack, taking
        // the count from 1 to 2.
        presenter.show(request("sites/main/news"))
        idle()
        assertSame(fragment, presenter.fragment)
        assertEquals(listOf("http://127.0.0.1:8080/sites/main/about", "http://127.0.0.1:8080/sites/main/news"), runs)
        assertEquals(2, fragment.viewModel().pages.stack.count.value)

        // back steps down the dialog's pages, then closes it
        @Suppress("DEPRECATION")
        fragment.dialog!!.onBackPressed()
        // The first back press pops one page and keeps the dialog open.
        assertEquals(1, fragment.viewModel().pages.stack.count.value)
        // Leaves an entry in the lookup so the test can see that closing the dialog clears it.
        lookup.put("page", "stack", "model")
        @Suppress("DEPRECATION")
        fragment.dialog!!.onBackPressed()
        idle()
        // With one page left, back closes the dialog, and the presenter drops its fragment and job
        // and empties the lookup.
        assertNull(presenter.fragment)
        assertNull(presenter.job)
        assertEquals(0, lookup.size)

        // After release, a new request builds a new fragment whose stack starts at one page.
        presenter.show(request("sites/main/search"))
        idle()
        val next = presenter.fragment!!
        assertNotSame(fragment, next)
        assertEquals(1, next.viewModel().pages.stack.count.value)

        // the login screen's presenter shows and finds a dialog of its own beside the content dialog
        val login = ModalContentPresenter(scope, ModalDependenciesRegistry(), siteConfig, handler, { activity }, creator, runner, lookup, ::obscure)
        // The tag decides which dialog each presenter creates and finds, so the two presenters
        // share the activity without replacing each other's fragment.
        login.dialogTag = ContentDialogFragment.LOGIN_TAG
        login.show(request("sites/main/login"))
        idle()
        assertNotSame(next, login.fragment)
        assertSame(login.fragment, ContentDialogFragment.find(activity, ContentDialogFragment.LOGIN_TAG))
        assertSame(next, ContentDialogFragment.find(activity, ContentDialogFragment.TAG))

        // a request error goes to the error handler; with no page left the dialog closes
        scope.launch { ErrorRequestContinuation(next, IllegalStateException("page failed")) { next.viewModel().pages.stack.clear() }(this) }
        idle()
        assertEquals("page failed", errors.single().message)
        assertFalse(next.isAdded)
        assertNull(presenter.fragment)
    }
}
