/*
 * Robolectric tests for the user menu list. One test binds a UserMenuSectionViewModel into an
 * inflated UserMenuListBinding, through the binder that BinderFactory registers for that class,
 * then reads the visible texts of the rows in order and clicks the close row. The other test
 * passes MenuLinks through LoginLogoutMenuHandler.resolveMenuLink and checks the single request
 * that comes out. Before each test, RenviTroCreator gets a loopback base URL and Koin starts with
 * BinderFactory's declarations. After each test, the shared scope is cancelled and Koin is
 * stopped, so the next test can start Koin again. Callbacks record what happened as strings in
 * events, in call order.
 */
package app.usermenu

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import app.R
import app.api.MenuFooter
import app.api.MenuLink
import app.api.MenuSection
import app.api.UserMenuResponse
import app.content.ContentRequest
import app.databinding.UserMenuListBinding
import app.dependencies.AppCallbacks
import app.links.Link
import app.resources.AppResources
import app.theme.MenuTheme
import app.ui.binding.FooterTheme
import app.ui.binding.MenuFooterViewModel
import app.ui.binding.ThemedMenuFooter
import app.ui.binding.core.ViewModelBinder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import renvitro.RenviTroCreator
import welbemex.kurogo.content.viewbinding.BinderFactory

@RunWith(RobolectricTestRunner::class)
class UserMenuListTest {
    /**
     * Main-dispatcher scope that the binder launches its work in; the SupervisorJob keeps one
     * failing child from cancelling the rest, and stop cancels it all.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val events = mutableListOf<String>()

    @Before
    fun start() {
        RenviTroCreator.init("http://127.0.0.1:8080", activity)
        // startKoin fails if a Koin context is already running, which is why stop always calls
        // stopKoin.
        startKoin { modules(module { BinderFactory.declare(this) }) }
    }

    @After
    fun stop() {
        scope.cancel()
        stopKoin()
    }

    /**
     * Runs every task queued on the main looper, so coroutines on Dispatchers.Main and posted
     * click work finish before the asserts read the views.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Walks the tree depth-first in child order; a view that is not VISIBLE drops its whole
     * subtree, so hidden rows and their children add no text.
     */
    private fun View.texts(): List<String> = when {
        visibility != View.VISIBLE -> emptyList()
        this is TextView -> listOf(text.toString())
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun menuListShowsSectionsThenTheCloseItemThenTheFooter() {
        val resources = AppResources(activity.resources)
        val theme = MenuTheme.fromResources(resources)
        val profile = MenuLink("p", "Profile", "Your details", "/sites/main/profile", null, null)
        // Two sections: the first has the heading "Account", the second has a null heading, which
        // the test expects to start with a separator instead of a title.
        val user = UserMenuResponse("Me", null, listOf(
            MenuSection("a", "links", "Account", listOf(profile)),
            MenuSection("b", "links", null, listOf(MenuLink("h", "Help", null, "/sites/main/help", null, null))),
        ), "Open", null, false)
        // The footer text carries HTML markup; the expected "About us" shows that the tags are
        // rendered rather than printed, and a footer click would record "footer " plus the link
        // URL.
        val footer = MenuFooterViewModel(
            ThemedMenuFooter(MenuFooter(null, "About <b>us</b>", "/sites/main/about", null), FooterTheme(Color.BLACK, Color.BLUE, Color.WHITE)),
        ) { link: Link -> events += "footer " + link.getUrl() }
        // A link click records "open " plus the title, and a close records "close", so the events
        // list shows which path a click took.
        val menu = UserMenuSectionViewModel(resources, user, theme, true,
            object : AppCallbacks.LinkClickCallback {
                override fun invoke(link: MenuLink) {
                    events += "open " + link.title
                }
            },
            { events += "close" }, footer)

        // Inflated against a throwaway parent only for layout params (attachToParent false), then
        // made the activity's content so it gets laid out.
        val binding = UserMenuListBinding.inflate(activity.layoutInflater, FrameLayout(activity), false)
        activity.setContentView(binding.root)
        @Suppress("UNCHECKED_CAST")
        (BinderFactory().factories.getValue(UserMenuSectionViewModel::class.java)() as ViewModelBinder<UserMenuListBinding, ViewModel>)
            .bind(scope, binding, menu)
        idle()
        // The rows are the direct children of the list's root, in display order.
        val list = binding.rootView
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        // Expected order: heading, link title and subtitle, the second section's link with no
        // heading text, the close string from resources, and the footer last.
        assertEquals(
            listOf("Account", "Profile", "Your details", "Help", activity.getString(R.string.user_menu_close), "About us"),
            rows.flatMap { it.texts() },
        )
        // A section without a heading starts with a separator.
        assertEquals(View.VISIBLE, rows[2].findViewById<View>(R.id.user_menu_section_link_separator)!!.visibility)

        // The close item only closes the menu.
        rows[3].performClick()
        // Lets the posted click work run before reading events.
        idle()
        // Only "close" is recorded and no "open", so the close row routes no link.
        assertEquals(listOf("close"), events)
    }

    @Test
    fun menuLinkBecomesAMenuRequestForItsLink() {
        // Collects every request that resolveMenuLink hands to its callback.
        val requests = mutableListOf<ContentRequest>()
        val link = MenuLink("l", "Log in", null, "/sites/main/login?_renvitro_type=_kurogo_login_login", null, null)
        // The _renvitro_type query parameter of this URL should end up as the request's kind.
        LoginLogoutMenuHandler.resolveMenuLink(link) { request: ContentRequest -> requests += request }
        // A link whose URL is null yields no request, which is why requests.single() expects
        // exactly one entry.
        LoginLogoutMenuHandler.resolveMenuLink(MenuLink("n", "None", null, null, null, null)) { request: ContentRequest -> requests += request }
        val request = requests.single()
        assertEquals(ContentRequest.Source.MENU, request.source)
        // The _renvitro_type value is read back as the URL's kind, and the asserted options.url
        // below no longer carries that query.
        assertEquals("_kurogo_login_login", request.url.kind())
        assertEquals("http://127.0.0.1:8080/sites/main/login", request.options.url)
    }
}
