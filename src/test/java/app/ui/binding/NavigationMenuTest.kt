/*
 * Binds a navigation-menu link row and the menu's search field through the inflaters and binders
 * that BinderFactory registers per view-model class. It checks the text, visibility, colours and
 * indent that follow from each MenuLink, and what a click or a query submit reports. Theme colours
 * and icon sizes come from the real app resources, so the expected values are whatever
 * MenuTheme.fromResources returns.
 */
package app.ui.binding

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.api.MenuLink
import app.api.MenuSearchInput
import app.databinding.NavigationMenuLinkBinding
import app.databinding.SearchViewModelBinding
import app.links.Link
import app.resources.AppResources
import app.screen.NavigationMenuViewModel
import app.theme.MenuTheme
import app.menu.LinkClickHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import renvitro.RenviTroCreator
import welbemex.kurogo.content.viewbinding.BinderFactory
import welbemex.kurogo.content.viewbinding.ViewBinder

@RunWith(RobolectricTestRunner::class)
class NavigationMenuTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * SupervisorJob keeps a failing row binding from cancelling later bindings in the same test.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * The expected colours and icon sizes below all come from this theme, never from literals.
     */
    private val theme = MenuTheme.fromResources(AppResources(context.resources))
    /**
     * The click handler of every bound row appends here, so each test can check which links were
     * opened.
     */
    private val opened = mutableListOf<Link>()

    /**
     * The base is set without a trailing slash; the rows' site-relative paths such as
     * "/sites/main/library" resolve against it.
     */
    @Before
    fun init() = RenviTroCreator.init("http://127.0.0.1:8080", context)

    @After
    fun stop() = scope.cancel()

    /**
     * Inflates a fresh row into a throwaway parent, binds it with a handler that records opened
     * links, and idles the looper so the bound flows have drawn it before the assertions run.
     */
    private fun bindRow(link: MenuLink): NavigationMenuLinkBinding {
        val factory = BinderFactory()
        val binding = factory.inflaters.getValue(NavigationMenuLinkViewModel::class.java)()
            .invoke(LayoutInflater.from(context), FrameLayout(context), true) as NavigationMenuLinkBinding
        val binder = factory.factories.getValue(NavigationMenuLinkViewModel::class.java)() as ViewBinder
        binder.bind(scope, binding, NavigationMenuLinkViewModel(link, theme, LinkClickHandler { opened += it }))
        shadowOf(Looper.getMainLooper()).idle()
        return binding
    }

    @Test
    fun linkRowShowsTitleSubtitleAndIconAndOpensItsLink() {
        // From the assertions, the arguments are id, title, subtitle, link path, image path and
        // the icon's content description.
        val row = bindRow(MenuLink("1", "Library", "Opening hours", "/sites/main/library", "/img/library.png", "Books"))
        assertEquals("Library", row.title.text.toString())
        assertEquals("Opening hours", row.subtitle.text.toString())
        assertEquals(View.VISIBLE, row.icon.visibility)
        assertEquals("Books", row.icon.contentDescription)
        assertEquals(theme.titleColor, row.title.currentTextColor)
        assertEquals(theme.backgroundColor, (row.root.background as ColorDrawable).color)
        // With an icon shown, the text needs no start margin.
        assertEquals(0, (row.textContainer.layoutParams as ViewGroup.MarginLayoutParams).marginStart)

        row.root.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The click is handled asynchronously, and the opened link carries the absolute URL
        // resolved from the row's path.
        assertEquals("http://127.0.0.1:8080/sites/main/library", opened.single().getUrl())

        // Without an image or a subtitle both views go, whatever the link; the text keeps the icon's indent.
        val plain = bindRow(MenuLink("2", "News", null, "/sites/main/news", null, null))
        assertEquals(View.GONE, plain.subtitle.visibility)
        assertEquals(View.GONE, plain.icon.visibility)
        assertEquals(View.VISIBLE, plain.textContainer.visibility)
        // The indent equals the icon's width plus its end margin, so text in rows without an icon
        // lines up with text beside an icon.
        val iconSpace = theme.icon.width + theme.icon.marginEnd
        assertEquals(iconSpace, (plain.textContainer.layoutParams as ViewGroup.MarginLayoutParams).marginStart)
    }

    @Test
    fun searchFieldTakesTheMenuStyleAndRunsTheFormsSearch() {
        val searches = mutableListOf<String>()
        val factory = BinderFactory()
        val binding = factory.inflaters.getValue(SearchViewModel::class.java)()
            .invoke(LayoutInflater.from(ContextThemeWrapper(context, app.R.style.Theme_App)), FrameLayout(context), true) as SearchViewModelBinding
        val input = MenuSearchInput("http://127.0.0.1:8080/sites/main/search", "filter", "Search the site")
        val binder = factory.factories.getValue(SearchViewModel::class.java)() as ViewBinder
        // The callback receives the complete search URL rather than the raw query.
        binder.bind(scope, binding, SearchViewModel(input, theme, NavigationMenuViewModel.SearchCallback { searches += it }))
        // The binding's root view is the search field itself, so the hint and background are read
        // from it directly.
        val search = binding.rootView
        assertEquals("Search the site", search.queryHint)
        assertEquals(theme.backgroundColor, (search.background as ColorDrawable).color)

        // The query is trimmed and URL-encoded into the form's field: "  opening hours " becomes
        // filter=opening%20hours, appended to the form's URL.
        search.setQuery("  opening hours ", true)
        // A query that is only whitespace is dropped after trimming, so it adds no second entry.
        search.setQuery(" ", true)
        assertEquals(listOf("http://127.0.0.1:8080/sites/main/search?filter=opening%20hours"), searches)
    }
}
