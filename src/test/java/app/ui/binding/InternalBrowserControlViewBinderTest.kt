/*
 * Binds the internal-browser control bar through the binder that BinderFactory registers for
 * BrowserControlViewModel, then checks that it follows the view model's state flows and theme and
 * turns clicks into actions. The inflated binding and the view model meet only in binder.bind.
 * Flows are collected on the Main scope, so each state change needs idle() before its effect
 * shows. Clicks are read back in order from the view model's action events.
 */
package app.ui.binding

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.databinding.InternalBrowserBinding
import app.ui.binding.BrowserControlViewModel.BrowserControlAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import themes.InternalBrowserTheme
import welbemex.kurogo.content.viewbinding.BinderFactory
import welbemex.kurogo.content.viewbinding.ViewBinder

@RunWith(RobolectricTestRunner::class)
class InternalBrowserControlViewBinderTest {
    /**
     * Main-dispatched collection keeps every state update on the looper that idle() drains.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    @After
    fun stop() {
        scope.cancel()
        stopKoin()
    }

    /**
     * Runs everything queued on the main looper, including flow collections started by bind.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun buttonsFollowThePageAndSendTheirActions() {
        // An empty Koin context is started so that stopKoin in stop() always has one to close.
        startKoin { }
        val context = RuntimeEnvironment.getApplication()
        // The inflater attaches to a throwaway FrameLayout, and its generic result is cast to the
        // concrete binding.
        val binding = InternalBrowserControlInflater.INFLATE.invoke(LayoutInflater.from(context), FrameLayout(context), true)
            as InternalBrowserBinding
        val canGoBack = MutableStateFlow(false)
        // The assertions below show where each colour ends up: BLACK is the bar background, RED
        // tints the back icon and WHITE tints the external-browser icon.
        val theme = InternalBrowserTheme(Color.BLACK, "Dark", Color.RED, Color.GREEN, Color.BLUE, Color.WHITE)
        // Back starts disabled and forward enabled, so the test can see each button follow its own
        // flow.
        val viewModel = BrowserControlViewModel(flowOf(theme), canGoBack, MutableStateFlow(true), MutableStateFlow(true))
        // getValue throws if no binder is registered for the view model class; invoke builds a
        // fresh binder.
        val binder = BinderFactory().factories.getValue(BrowserControlViewModel::class.java).invoke() as ViewBinder
        binder.bind(scope, binding, viewModel)
        idle()
        assertFalse(binding.backButton.isEnabled)
        assertTrue(binding.forwardButton.isEnabled)
        assertEquals(Color.BLACK, (binding.root.background as ColorDrawable).color)
        assertEquals(Color.RED, binding.backIcon.imageTintList!!.defaultColor)
        assertEquals(Color.WHITE, binding.externalIcon.imageTintList!!.defaultColor)

        // Only the flow changes here; the button turns enabled after the looper runs.
        canGoBack.value = true
        idle()
        assertTrue(binding.backButton.isEnabled)
        binding.backButton.performClick()
        binding.forwardButton.performClick()
        binding.externalBrowserButton.performClick()
        binding.refreshButton.performClick()
        idle()
        // take(4) waits for exactly the four clicked actions, and the timeout makes a missing
        // event fail the test instead of hanging it. The expected list matches the click order.
        val sent = runBlocking { withTimeout(5_000) { viewModel.actions.events.take(4).toList() } }
        assertEquals(
            listOf(BrowserControlAction.GO_BACK, BrowserControlAction.GO_FORWARD,
                BrowserControlAction.OPEN_IN_EXTERNAL_BROWSER, BrowserControlAction.REFRESH),
            sent,
        )
    }
}
