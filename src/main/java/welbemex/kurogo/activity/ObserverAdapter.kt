/*
 * Wraps a ConnectivityMessageHandler as a LiveData Observer that passes each change to the
 * handler, and bases equality and hashing on that handler.
 */
package welbemex.kurogo.activity

import androidx.lifecycle.Observer

import hosting.ConnectivityMessageHandler

import kotlin.Function1

import kotlin.jvm.internal.FunctionAdapter

// Observer wrapper that equals any other function adapter around the same handler.
class ObserverAdapter(
    val handler: ConnectivityMessageHandler
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        handler.invoke(value)
    }

    override fun equals(other: Any?): Boolean = when {
        other is Observer<*> && other is FunctionAdapter -> {
            handler == other.functionDelegate
        }

        else -> false
    }

    /**
     * The hash follows the handler, so it agrees with equals.
     */
    override fun hashCode(): Int = handler.hashCode()

    override fun getFunctionDelegate(): Function1<*, *> = handler
}
