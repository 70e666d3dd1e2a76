/*
 * Exposes the flows and handler an app link needs, and finds the messaging tab's index after login
 * requests settle and hello state arrives.
 */
package app.content

import app.api.HelloState
import app.api.TabbedContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.takeWhile
import z5.LoginRequestHolder
import z5.LoginRequestState

internal class MessagingLinkResolver(
    private val coroutineScope: CoroutineScope,
    val helloState: SharedFlow<HelloState?>,
    val loginRequestState: Flow<LoginRequestState>,
    val loginClient: AppLinkMappedFlow,
    val linkHandler: LinkHandler,
) {
    suspend fun findMessagingIndex(): Int? {
        // Wait while a login request is pending.
        loginRequestState.conflate().distinctUntilChanged().takeWhile { it is LoginRequestHolder }.collect()
        val helloState = helloState.distinctUntilChanged().filterNotNull().first()
        val tabContent = helloState.content
        if (tabContent !is TabbedContent) {
            return null
        }
        // Suspends until loginClient emits once; the emitted value itself is not used.
        loginClient.first()
        // indexOfFirst gives -1 when no tab has the id messaging, and takeIf turns that into null;
        // for example, ids [home, messaging] yield 1.
        return tabContent.tabInfos.indexOfFirst { tab -> tab.id == "messaging" }.takeIf { it >= 0 }
    }
}
