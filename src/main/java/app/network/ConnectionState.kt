/*
 * Both states are singletons, so a when over the sealed class is exhaustive without an else
 * branch.
 */
package app.network

/** Whether the device has a network with internet access. */
sealed class ConnectionState {
    object Connected : ConnectionState()
    object Disconnected : ConnectionState()
}
