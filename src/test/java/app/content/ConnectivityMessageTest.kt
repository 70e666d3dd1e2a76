/*
 * Checks the offline banner from end to end. A real NetworkStatus over Robolectric's shadow
 * ConnectivityManager feeds ConnectivityMessageViewModel, and a ConnectivityMessageBinder writes
 * its messages into an inflated binding. Connectivity is driven by calling the network callback
 * that NetworkStatus registered. The main looper is idled after each change so that the collected
 * updates reach the views.
 */
package app.content

import android.net.ConnectivityManager
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import app.databinding.ConnectivityMessageBinding
import app.network.NetworkStatus
import app.resources.AppResources
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ConnectivityMessageTest {
    /**
     * The SupervisorJob keeps one failed child from cancelling the others, and the whole scope is
     * cancelled after the test so that nothing outlives it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    @After
    fun stop() = scope.cancel()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun offlineBannerShowsTheMessageAndRetriesOnTapOnceOnline() {
        val context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(ConnectivityManager::class.java)!!
        // Robolectric's shadow reports an active network, which the callbacks below are given.
        val network = manager.activeNetwork!!
        val status = NetworkStatus(context)
        val viewModel = ConnectivityMessageViewModel(status, AppResources(context.resources), scope)
        val binding = ConnectivityMessageBinding.inflate(LayoutInflater.from(context), null, false)
        ConnectivityMessageBinder().bind(scope, binding, viewModel)
        // Without an observer the LiveData stays inactive and its value would not follow the
        // status.
        viewModel.messages.observeForever { }
        idle()
        // Before any callback, the banner shows the no-internet string and no busy indicator.
        assertEquals(context.getString(app.R.string.ui__global__error_no_internet_message), binding.messageText.text.toString())
        assertEquals(View.GONE, binding.busyBox.visibility)

        // single() also asserts that exactly one callback was registered.
        val callback = shadowOf(manager).networkCallbacks.single()
        callback.onAvailable(network)
        idle()
        // Once the network is available, no message is shown.
        assertNull(viewModel.messages.value)
        callback.onLost(network)
        idle()
        assertEquals(viewModel.offlineMessage, viewModel.messages.value)

        // a tap retries: busy until the connection is back
        binding.root.performClick()
        idle()
        assertEquals(View.VISIBLE, binding.busyBox.visibility)
        callback.onAvailable(network)
        // Advances the clock by two seconds so that delayed work after reconnecting runs before
        // the busy box is checked.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        assertEquals(View.GONE, binding.busyBox.visibility)
    }
}
