/*
 * Runs the login flow end to end under Robolectric, with real loaders and a real modal presenter,
 * but with a request runner that answers every page with an empty view model, so no network
 * traffic is needed. start() builds the page stacks and the presenter and registers one binder in
 * Koin. loader() then wires a LoginSessionLoader to that presenter and to the shared SessionStore.
 * Each test drives the flow by opening URLs on the presenter's page stack and idling the main
 * looper, then checks the session's outcome and the global session state. stop() cancels the
 * shared scope and stops Koin, so the next test can start Koin again.
 */
package app.session

import O4.LaunchSettings
import O5.Session
import android.os.Bundle
import androidx.core.util.Supplier
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import app.activity.ActivityProvider
import app.api.ApiClient
import app.api.ApiResponseCache
import app.api.ApiSequencer
import app.api.LocationStore
import app.api.SiteConfigApiResponse
import app.content.ContentDownloadStarter
import app.content.ContentRequest
import app.content.PageRequest
import app.content.RequestRunner
import app.databinding.ContentViewModelBinding
import app.dependencies.BooleanContentFlow
import app.dependencies.IntegerContentFlow
import app.dependencies.StringContentFlow
import app.helpers.ContentAnalyticsService
import app.helpers.ContentDownloadHelper
import app.login.LoginParamsHandler
import app.registry.DownloadRegistry
import app.renvitro.LoginSessionLoader
import app.resources.AppResources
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
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import modal.ModalContentPresenter
import modal.ModalDependenciesRegistry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowLooper
import renvitro.RenviTroCreator

/** Logins in the login screen (a login presenter whose pages run through a plain runner). */
@RunWith(RobolectricTestRunner::class)
class LoginSessionTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * SupervisorJob keeps one failed child from cancelling the whole scope; Dispatchers.Main means
     * nothing here runs until ShadowLooper idles the main looper.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val login = "http://127.0.0.1:8080/sites/main/login"
    private val activities = ActivityProvider(app)
    /**
     * The empty flow gives the store no site changes, so only signIn and signOut move
     * Session.state in these tests.
     */
    private val store = SessionStore(scope, emptyFlow<Any>(), app.getSharedPreferences("session", 0))
    private lateinit var screen: ModalContentPresenter

    /**
     * Every page resolves at once to a blank ViewModel, so opening a URL only pushes it onto the
     * stack and the tests can reason purely about URLs.
     */
    private val runner = object : RequestRunner {
        override suspend fun run(request: PageRequest, stack: ContentStack): ViewModel = object : ViewModel() {}
    }

    @Before
    fun start() {
        // The base URL is set before anything calls RenviTroCreator.create, which open() and the
        // presenter rely on to turn strings into requests.
        RenviTroCreator.init("http://127.0.0.1:8080/", app)
        val host = object : ViewModelBinder<ContentViewModelBinding, NavigationViewModel> {
            override fun bind(coroutineScope: CoroutineScope, binding: ContentViewModelBinding, viewModel: NavigationViewModel) = Unit
        }
        // Any lookup through the registry for NavigationViewModel gets the no-op host binder, so
        // binding the presenter's content inflates nothing page-specific.
        startKoin { modules(module { single<BinderRegistry> { object : BinderRegistry { override val binders: Map<Class<*>, () -> ViewModelBinder<*, *>> = mapOf(NavigationViewModel::class.java to { host }) } } }) }
        val lookup = StateStore(scope)
        // The stack factory builds each ContentStack with the shared scope and the stub runner, so
        // pages in both modal and tab stacks resolve through it.
        val creator = ContentStackCreator(scope, { modal, tab -> ContentStack(scope, modal, tab, runner) }, {}, {}, StateStore(scope), lookup, {})
        val siteConfig = MutableStateFlow<SiteConfigApiResponse?>(SiteConfigApiResponse(SiteTheme.DEFAULT, null, emptyMap(), false, false))
        // The activity supplier casts to FragmentActivity, so each test must set up a
        // FragmentActivity before the presenter shows anything.
        screen = ModalContentPresenter(scope, ModalDependenciesRegistry(), siteConfig, { _, _ -> }, { activities.getActivity() as FragmentActivity },
            creator, runner, lookup, ::obscure)
    }

    private val obscure = false

    @After
    fun stop() {
        // Cancelling first stops pending collectors; stopKoin is needed because startKoin refuses
        // to start a second global context.
        scope.cancel()
        stopKoin()
    }

    /**
     * A new loader is built on every call, and the second login in a test gets fresh wiring; all
     * loaders share the same presenter and store.
     */
    private fun loader(): LoginSessionLoader {
        val resources = AppResources(app.resources)
        val sequencer = ApiSequencer(app, scope, ApiClient(), LaunchSettings(Bundle(), app.getSharedPreferences(null as String?, 0)),
            ApiResponseCache(app), Supplier { LocationStore { null } })
        val starter = ContentDownloadStarter(app, scope, ContentDownloadHelper(app, resources), ContentAnalyticsService(app, resources), DownloadRegistry())
        return LoginSessionLoader(scope, app, LoginParamsHandler(), sequencer.siteRepository, MutableStateFlow(null), activities,
            starter, store, { }, IntegerContentFlow(emptyFlow()), BooleanContentFlow(emptyFlow()), StringContentFlow(emptyFlow()), screen)
    }

    /**
     * checkNotNull throws if the presenter is not showing a fragment, so this is only valid after
     * a session has started.
     */
    private fun pages() = checkNotNull(screen.fragment).viewModel().pages.content.stack

    /** A page the login screen shows: reached from its top page, or ([link]) a link that came in. */
    private fun open(url: String, link: Boolean = false) {
        // A normal navigation links back to the current top page; an incoming link has no parent
        // request, which is what tells the session that it did not come from the login page.
        screen.show(ContentRequest(RenviTroCreator.create(url)!!, parentRequest = if (link) null else pages().top))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun loginEndsOnASitePageReachedFromTheLoginPageAndFailsWhenClosed() {
        Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val results = mutableListOf<String?>()
        // The two callbacks append "in:" with the signed-in URL or "out:" with the failure value
        // to the same list, so the final assertion can check both sessions in order.
        val session = runBlocking { loader().loadSession(login, { results += "in:$it" }, { results += "out:$it" }) }
        session.start()
        ShadowLooper.idleMainLooper()
        val fragment = checkNotNull(screen.fragment)
        // Starting the session shows the login URL as the first page of the modal's stack.
        assertEquals(login, pages().top?.url?.asString())

        // a failed try comes back to the login page; a site page opened from a link that came in ends nothing
        open("$login?failed=1")
        open("http://127.0.0.1:8080/sites/main/news", link = true)
        // Neither the failed retry nor the site page reached by an incoming link settles the
        // session, and the dialog stays up.
        assertNull(session.outcome)
        assertTrue(fragment.dialog!!.isShowing)
        // Going back removes the incoming-link page, so the next page opened has a parent request
        // in the login flow again.
        pages().goBack()
        open("http://127.0.0.1:8080/sites/main/home?user=a")
        // A site page opened from within the login flow ends the session as signed in and removes
        // the fragment.
        assertEquals(LoginSession.Outcome.SIGNED_IN, session.outcome)
        assertFalse(fragment.isAdded)
        // signIn is called by hand because this test's success callback only records the URL.
        store.signIn("http://127.0.0.1:8080/sites/main/home?user=a")
        assertEquals("http://127.0.0.1:8080/sites/main/home?user=a", Session.state.value?.url)

        // closing the login screen fails
        val closed = runBlocking { loader().loadSession(login, { results += "in:$it" }, { results += "out:$it" }) }
        closed.start()
        ShadowLooper.idleMainLooper()
        checkNotNull(screen.fragment).dialog!!.cancel()
        ShadowLooper.idleMainLooper()
        assertEquals(LoginSession.Outcome.FAILED, closed.outcome)
        // Only two entries arrive: the first session's sign-in with its URL, and the cancelled
        // session's failure with null.
        assertEquals(listOf("in:http://127.0.0.1:8080/sites/main/home?user=a", "out:null"), results)
        // Clearing the session leaves no global state behind for the next test.
        store.signOut()
        assertNull(Session.state.value)
    }

    @Test
    fun loginModelSignsInAndGoesBackToTheReferrer() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val auth = MutableStateFlow(false)
        val opened = mutableListOf<String?>()
        // loader() hands the model its own loader, which shows the login screen on the same
        // presenter that open() drives.
        val model = h5.LoginModel(scope, N4.ActivityTracker(activities), { null }, auth, MutableSharedFlow<app.activity.ActivityResult>(),
            { opened += it }, loader())
        // async on the Main scope only queues the login; it runs up to its suspension when the
        // looper is idled.
        val signedIn = scope.async { model.login(login) }
        ShadowLooper.idleMainLooper()
        // Reaching a site page completes the login; the callback passed to the model records the
        // page it goes back to.
        open("http://127.0.0.1:8080/sites/main/home")
        assertTrue(signedIn.isCompleted && runBlocking { signedIn.await() })
        assertTrue(auth.value)
        assertEquals(listOf("http://127.0.0.1:8080/sites/main/home"), opened)

        // a login whose activity goes away ends as not signed in
        val again = scope.async { model.login(login) }
        ShadowLooper.idleMainLooper()
        // Destroying the activity while the second login is still waiting must end that login.
        activity.pause().stop().destroy()
        ShadowLooper.idleMainLooper()
        // The login returns false and the auth flag goes back to false.
        assertFalse(runBlocking { again.await() })
        assertFalse(auth.value)
    }
}
