/*
 * Keeps the last communicate answer together with its request and exposes messages as a flow over
 * the current site's request. Every fetch goes through the private fetch, which records the pair,
 * so cachedOrFetch reuses an answer only when the current request equals the one it was fetched
 * for.
 */
package app.communicate

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import timber.log.Timber

/**
 * The user's messages from the site's communicate endpoint: [config] gives the request of the current
 * site, [get] runs it. The last answer is kept for the request it was for.
 */
class CommunicateRepository(
    private val config: Flow<CommunicateRequest>,
    private val get: suspend (CommunicateRequest) -> CommunicateResponse,
) {
    @Volatile
    private var last: Pair<CommunicateRequest, CommunicateResponse>? = null

    /** The messages of each site the app shows, fetched when the site changes; null for a request that failed. */
    val messages: Flow<CommunicateResponse?> = config.distinctUntilChanged().map { request ->
        try {
            fetch(request)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the collecting coroutine still stops; any other failure
            // becomes a null emission, and the flow keeps running.
            throw e
        } catch (e: Exception) {
            Timber.w(e, "No messages")
            null
        }
    }

    /** Fetches the messages of the current site. */
    suspend fun fetch(): CommunicateResponse = fetch(config.first())

    /** The kept messages of the current site, fetched when there are none. */
    suspend fun cachedOrFetch(): CommunicateResponse {
        val request = config.first()
        // Requests are data classes compared by url and params, so an equal request reuses the
        // kept answer.
        return last?.takeIf { it.first == request }?.second ?: fetch(request)
    }

    /** The kept messages, whatever site they are of. */
    fun cached(): CommunicateResponse? = last?.second

    private suspend fun fetch(request: CommunicateRequest): CommunicateResponse =
        get(request).also { last = request to it }
}
