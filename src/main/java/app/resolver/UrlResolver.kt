/*
 * follow turns a tapped link into a ContentRequest whose parent is the stack's top request, and
 * sends it to the stack as one of three events. requestData gives each request instance on the
 * stack its own UserSession. reload runs reader again on the top request and gives null for an
 * empty stack.
 */
package app.resolver

import android.net.Uri
import app.content.ContentRequest
import app.content.PageRequest
import app.menu.MenuLinkRouter
import app.renvitro.RenviTroFactory
import app.session.UserSession
import app.stack.ContentStack
import app.web.WebContent
import c5.StackEvents
import java.util.IdentityHashMap
import kotlinx.coroutines.flow.StateFlow

/**
 * The stack the pages of a content request are shown on ([pageView]), as its pages see it: where the links
 * followed in its pages go (the site's pages open on the stack, `modal` links in the content dialog, anything
 * else goes to the app as the stack's event), whether it is in front, and what each of its page requests keeps
 * between the runs of its page.
 * [reader] reads the content of a request's page.
 */
class UrlResolver(@JvmField val pageView: ContentStack, private val reader: suspend (ContentRequest) -> WebContent) {
    /**
     * The map is keyed by identity, not equals, so two equal PageRequest instances get separate
     * sessions.
     */
    private val requests = IdentityHashMap<PageRequest, UserSession>()

    /** Whether the stack's tab is the one in front. */
    val inFront: StateFlow<Boolean> get() = pageView.inFront

    fun isInFront(): Boolean = pageView.inFront.value

    /** What [request] keeps while it is on the stack; requests that left the stack are forgotten. */
    fun requestData(request: PageRequest): UserSession = synchronized(requests) {
        val onStack = pageView.requestFlow.value
        // Pruning runs on every call, so a session is dropped at the first call after its request
        // instance leaves requestFlow. A request asked for while it is off the stack still gets a
        // session, and the next call drops it.
        requests.keys.retainAll { kept -> onStack.any { it === kept } }
        requests.getOrPut(request) { UserSession(pageView.scope) }
    }

    /** A link the user follows in the stack's page; false when it is no URL the app can open. */
    fun follow(link: Uri): Boolean {
        val url = RenviTroFactory.create(link.toString()) ?: return false
        val request = ContentRequest(url, parentRequest = pageView.stack.top)
        // The modal check comes first, so a modal link to the site still opens in the dialog. An
        // external link is sent as the plain request and still counts as followed.
        pageView.send(
            when {
                url.kind() == MenuLinkRouter.MODAL -> X4.ModalRequest(request)
                url.isInternal() -> StackEvents.Load(request)
                else -> request
            },
        )
        return true
    }

    /** The content of the stack's top page, read again. */
    suspend fun reload(): WebContent? = pageView.stack.top?.let { reader(it) }
}
