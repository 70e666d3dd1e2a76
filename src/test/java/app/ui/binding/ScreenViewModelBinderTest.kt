/*
 * Binds the app's screen layout through whatever binder Koin's BinderFactory holds for
 * ScreenViewModel, as the activity does. It then drives the view model's state flows (toolbar
 * state, loading, bottom bar, overlay, splash) and checks the views. bindScreen builds a new
 * activity, view model and binding for each test. Because binding runs on the activity's
 * lifecycleScope, each change takes effect only after idle() drains the main looper.
 */
package app.ui.binding

import M5.BackNavigation
import android.graphics.drawable.AnimationDrawable
import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.R
import app.databinding.ScreenBinding
import app.screen.OverlayType
import app.screen.ScreenOverlay
import app.toolbar.ToolbarState
import app.usermenu.UserMenuModel
import app.badge.BadgeState
import databinding.ActivityModuleBinding
import databinding.SplashBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import screen.SplashState
import welbemex.kurogo.content.viewbinding.BinderFactory
import welbemex.kurogo.content.viewbinding.ViewBinder

@RunWith(RobolectricTestRunner::class)
class ScreenViewModelBinderTest {
    /**
     * The activity is built and fully set up when the test instance is created, so lifecycleScope
     * is already active when bindScreen binds.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val viewModel = ScreenViewModel()
    private lateinit var binding: ScreenBinding

    @Before
    fun bindScreen() {
        // declare registers the BinderFactory in the module, so it can be fetched from Koin below.
        startKoin { modules(module { BinderFactory.declare(this) }) }
        // As the activity does: the binder registered for the view model's class binds the inflated screen.
        val factory = GlobalContext.get().get<BinderFactory>()
        // Looking up by the runtime class picks the binder registered for ScreenViewModel;
        // getValue throws if none is registered.
        val binder = factory.factories.getValue(viewModel.javaClass).invoke() as ViewBinder
        binding = ActivityModuleBinding.inflate(activity.layoutInflater)
        binder.bind(activity.lifecycleScope, binding, viewModel)
        activity.setContentView(binding.root)
        // The first idle lets the binder's collectors apply the view model's initial values.
        idle()
    }

    @After
    fun stop() = stopKoin()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun toolbarLoadingAndBottomBarFollowTheScreenState() {
        // With no toolbar state set yet, the toolbar stays hidden.
        assertEquals(View.GONE, binding.toolbar.visibility)
        var backs = 0
        // The back callback only counts clicks, so the test can see the toolbar button reach it.
        viewModel.screenState.value = ToolbarState("News", BackNavigation { backs++ })
        viewModel.isLoading.value = true
        viewModel.bottomBarVisible.value = true
        idle()
        assertEquals(View.VISIBLE, binding.toolbar.visibility)
        assertEquals("News", binding.toolbarTitle.text.toString())
        // The click runs the callback at once, with no looper idle needed.
        binding.toolbarBackButton.performClick()
        assertEquals(1, backs)
        assertEquals(View.VISIBLE, binding.loadingIndicator.visibility)
        assertEquals(View.VISIBLE, binding.bottomBar.visibility)

        // A splash overlay hides the toolbar until it is cleared.
        viewModel.overlay.value = ScreenOverlay(OverlayType.Splash)
        idle()
        assertEquals(View.GONE, binding.toolbar.visibility)
        viewModel.overlay.value = null
        // Hiding is also possible without an overlay: visible = false keeps the toolbar gone.
        viewModel.screenState.value = ToolbarState("Home", visible = false)
        idle()
        assertEquals(View.GONE, binding.toolbar.visibility)
    }

    @Test
    fun toolbarShowsTheUserMenuButtonOfItsState() {
        var opened = 0
        // With a badge count of 3, the content description becomes "Me (3)"; the lambda counts
        // opens.
        val menu = UserMenuModel("Me", UserMenuModel.Icon(R.drawable.ic_user_menu_on_image, null), BadgeState.Count(3)) { opened++ }
        viewModel.screenState.value = ToolbarState("News", userMenu = menu)
        idle()
        val button = binding.toolbarUserMenuButton
        assertEquals(View.VISIBLE, button.visibility)
        assertEquals("Me (3)", button.contentDescription)
        // createdFromResId shows the button's image comes from the icon's resource.
        assertEquals(R.drawable.ic_user_menu_on_image, shadowOf(button.drawable).createdFromResId)
        button.performClick()
        assertEquals(1, opened)

        // A state without a user menu hides the button.
        viewModel.screenState.value = ToolbarState("News")
        idle()
        assertEquals(View.GONE, button.visibility)
    }

    @Test
    fun splashShowsTheLoginMessageAndTheBlankSplashWinsOverIt() {
        // The splash flag and a login splash overlay are set together, so the container shows the
        // login variant.
        viewModel.splashVisible.value = true
        viewModel.overlay.value = SplashViewModel(SplashType.LoginSplashType.INSTANCE)
        idle()
        assertEquals(View.VISIBLE, binding.splashContainer.visibility)
        // The splash layout is inflated as the container's first child and read back through
        // SplashBinding.
        val login = SplashBinding.bind(binding.splashContainer.getChildAt(0))
        assertEquals(activity.getString(R.string.splash_login_message), login.message.text.toString())
        assertEquals(View.VISIBLE, login.background.visibility)
        // The login splash's background is an AnimationDrawable.
        assertTrue(login.background.background is AnimationDrawable)

        // Focus loss: the activity's blank splash replaces the overlay's.
        viewModel.splash.value = SplashState(SplashType.Blank)
        idle()
        // The blank splash replaces the login splash instead of being added beside it.
        assertEquals(1, binding.splashContainer.childCount)
        val blank = SplashBinding.bind(binding.splashContainer.getChildAt(0))
        assertEquals(View.GONE, blank.message.visibility)
        assertEquals(View.GONE, blank.background.visibility)

        // The container empties only once both the activity splash and the overlay are cleared.
        viewModel.splash.value = null
        viewModel.overlay.value = null
        idle()
        assertEquals(0, binding.splashContainer.childCount)
    }
}
