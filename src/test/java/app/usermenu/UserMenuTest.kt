/*
 * Robolectric tests for the user menu popup. A UserMenuComponent is built from recording fakes,
 * and a UserMenuResponseHandler is invoked like a menu-button press. The shown PopupWindow's
 * RecyclerView is laid out, its texts are read, and clicks are fired on a link row and on the
 * footer. Each click should route to its callback and dismiss the popup. Setup sets the base URL,
 * starts Koin with BinderFactory's declarations and sets the screen layout; teardown cancels the
 * scope and stops Koin. The clicked, footerLinks and menuStates lists record the link clicks, the
 * footer links and each open or close of the menu, in call order.
 */
package app.usermenu

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.api.MenuFooter
import app.api.MenuLink
import app.api.MenuSection
import app.api.NavigationMenuApiResponse
import app.api.UserMenuResponse
import app.dependencies.AppCallbacks
import app.dependencies.EntryPointDependenciesImpl
import app.dependencies.MenuState
import app.dependencies.SectionProvider
import app.dependencies.ServiceProvider
import app.links.Link
import app.resources.AppResources
import app.ui.binding.MenuItemHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
class UserMenuTest {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val clicked = mutableListOf<MenuLink>()
    private val footerLinks = mutableListOf<Link>()
    private val menuStates = mutableListOf<Boolean>()

    @Before
    fun start() {
        RenviTroCreator.init("http://127.0.0.1:8080", activity)
        startKoin { modules(module { BinderFactory.declare(this) }) }
        activity.setContentView(R.layout.screen)
    }

    @After
    fun stop() {
        scope.cancel()
        stopKoin()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun userMenuPopupListsTheSectionsAndRoutesALinkClick() {
        // The component's collaborators are fakes: the section provider returns the activity, the
        // link callback records into clicked, the item handler records footer links, and the
        // menu-state callback records each open or close.
        val component = UserMenuComponent(
            scope, AppResources(activity.resources),
            object : SectionProvider {
                override suspend fun invoke(): Any? = activity
            },
            object : AppCallbacks.LinkClickCallback {
                override fun invoke(link: MenuLink) {
                    clicked += link
                }
            },
            ServiceProvider(EntryPointDependenciesImpl(activity.application), 4),
            object : MenuItemHandler {
                // add returns true as the handler's result; the cast throws ClassCastException if
                // anything other than a Link is passed.
                override fun invoke(item: Any?): Any? = footerLinks.add(item as Link)
            },
            object : MenuState {
                override fun invoke(open: Boolean) {
                    menuStates += open
                }
            },
        )
        val profile = MenuLink("p", "Profile", "Your details", "/sites/main/profile", null, null)
        val user = UserMenuResponse("Me", null, listOf(
            MenuSection("a", "links", "Account", listOf(profile, MenuLink("s", "Settings", null, "/sites/main/settings", null, null))),
        ), "Open", "Close", false)
        // The navigation menu has no sections but has a footer, so the popup takes only its
        // footer.
        val navigation = NavigationMenuApiResponse("Nav", null, emptyList(), null,
            MenuFooter(null, "Powered by <b>us</b>", "/sites/main/about", null), null, null)

        // The menu button: the popup lists the sections, then the footer of the section-less navigation menu.
        val popup = open(UserMenuResponseHandler(navigation, component, user))
        val list = popup.contentView as RecyclerView
        // A RecyclerView only has children for rows it has laid out, which open ensures by giving
        // the list fixed bounds.
        val texts = (0 until list.childCount).flatMap { list.getChildAt(it).allTexts() }
        // Empty strings from blank TextViews are filtered out, so only real labels are compared,
        // in row order.
        assertEquals(listOf("Account", "Profile", "Your details", "Settings", "Powered by us"), texts.filter { it.isNotEmpty() })
        // Showing the popup reported the menu as open.
        assertEquals(true, menuStates.last())

        // A link row closes the menu and routes its link.
        list.getChildAt(1).findViewById<View>(R.id.user_menu_section_link)!!.performClick()
        idle()
        assertEquals(listOf(profile), clicked)
        assertFalse(popup.isShowing)
        // Dismissal reports the menu closed through the same MenuState callback.
        assertEquals(false, menuStates.last())

        // The footer's site link opens through the menu's item handler and closes the menu too.
        val again = open(UserMenuResponseHandler(navigation, component, user))
        val rows = again.contentView as RecyclerView
        // The last laid-out child is the footer row.
        rows.getChildAt(rows.childCount - 1).findViewById<View>(R.id.footer_text)!!.performClick()
        idle()
        // The footer's relative "/sites/main/about" resolves against the base URL set in start.
        assertEquals("http://127.0.0.1:8080/sites/main/about", footerLinks.single().getUrl())
        assertFalse(again.isShowing)
    }

    /** Presses the menu button (its click handler); gives the popup shown, laid out. */
    private fun open(button: UserMenuResponseHandler): PopupWindow {
        button.invoke()
        idle()
        // Robolectric's latestPopupWindow is the popup shown most recently, which is the one this
        // press produced.
        val popup = shadowOf(activity.application).latestPopupWindow
        assertTrue(popup.isShowing)
        // measure(0, 0) passes UNSPECIFIED specs; the fixed 1000 by 2000 layout afterwards gives
        // the RecyclerView room to create every row.
        popup.contentView.measure(0, 0)
        popup.contentView.layout(0, 0, 1000, 2000)
        idle()
        return popup
    }

    /**
     * Unlike the list test's helper, only a TextView's own visibility is checked, so a hidden
     * ViewGroup does not hide the texts inside it.
     */
    private fun View.allTexts(): List<String> = when (this) {
        is TextView -> if (visibility == View.VISIBLE) listOf(text.toString()) else emptyList()
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).allTexts() }
        else -> emptyList()
    }
}
