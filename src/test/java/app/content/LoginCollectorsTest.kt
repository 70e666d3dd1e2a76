/*
 * Feeds one-element flows into the three login collectors, which all emit into a single
 * FlowCollector appending to states, and checks the order of the states produced.
 */
package app.content

import app.api.LoginState
import app.login.LoginStatePending
import app.login.LoginStateReady
import app.provider.LoginMapSource
import app.provider.LoginStateSource
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import z5.LoginRequestHolder

/** The login sources and requests become the workflow states the route collector reads. */
class LoginCollectorsTest {
    @Test
    fun sourcesBecomeReadyAndWaitingRequestsPending() = runBlocking {
        val states = mutableListOf<Any?>()
        val out = FlowCollector<Any?> { states += it }
        val login = LoginState(LoginState.Kind.LOGIN, true)
        flowOf(object : LoginStateSource {}).collect(LoginStateCollector(out))
        flowOf(object : LoginMapSource {}).collect(LoginMapCollector(out))
        // no request yet: nothing to route
        flowOf(LoginRequestHolder(null), LoginRequestHolder(login)).collect(LoginRequestCollector(out))
        // The holder with a null request emits nothing, so only three states arrive: one Ready per
        // source, then Pending carrying login.
        assertEquals(listOf(LoginStateReady, LoginStateReady, LoginStatePending(login)), states)
        assertThrows(ClassCastException::class.java) { runBlocking { flowOf("other").collect(LoginStateCollector(out)) } }
        // Unit makes the test method return nothing; otherwise the result of assertThrows would
        // become runBlocking's result.
        Unit
    }
}
