/*
 * The class is a read-only StateFlow that delegates to a private MutableStateFlow, and only this
 * class writes to it. The constructor reads the active network's capabilities once to set a first
 * value. It then registers a callback for networks with internet capability, which tracks the set
 * of such networks and recomputes the state on every change. Collectors therefore see Connected
 * while at least one such network is available.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The device's [ConnectionState], kept current by a ConnectivityManager network callback. */
@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
class NetworkStatus private constructor(
    private val state: MutableStateFlow<ConnectionState>,
) : StateFlow<ConnectionState> by state {

    constructor(context: Context) : this(MutableStateFlow<ConnectionState>(ConnectionState.Disconnected)) {
        // checkNotNull throws IllegalStateException when the system gives no ConnectivityManager.
        val manager = checkNotNull(context.getSystemService(ConnectivityManager::class.java))
        // No active network, or one without internet capability, counts as Disconnected.
        val online = manager.activeNetwork?.let(manager::getNetworkCapabilities)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        state.value = if (online) ConnectionState.Connected else ConnectionState.Disconnected
        val request = NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
        manager.registerNetworkCallback(request, object : ConnectivityManager.NetworkCallback() {
            // If Wi-Fi and cellular are both available and Wi-Fi is lost, the set still holds
            // cellular, so the state stays Connected.
            private val networks = mutableSetOf<Network>()

            override fun onAvailable(network: Network) = update { networks.add(network) }

            override fun onLost(network: Network) = update { networks.remove(network) }

            // The lock keeps each change to the set together with the state written from it, so
            // two callbacks cannot interleave between the set and the flow.
            private fun update(change: () -> Unit) = synchronized(networks) {
                change()
                state.value = if (networks.isEmpty()) ConnectionState.Disconnected else ConnectionState.Connected
            }
        })
    }
}
