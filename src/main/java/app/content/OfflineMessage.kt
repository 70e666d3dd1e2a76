/*
 * Maps a connection state to banner text: only Disconnected gives the text, and every other state
 * gives null.
 */
package app.content

import app.network.ConnectionState

/** The banner text for a connection state: [text] while offline, null while online. */
class OfflineMessage(private val text: String) : suspend (ConnectionState) -> String? {
    override suspend fun invoke(state: ConnectionState): String? =
        if (state is ConnectionState.Disconnected) text else null
}
