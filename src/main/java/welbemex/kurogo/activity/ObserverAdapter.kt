package welbemex.kurogo.activity

import androidx.lifecycle.V_2

import hosting.ConnectivityMessageHandler

import u4.l_2

import v4.g_2

// Observer wrapper that equals any other function adapter around the same handler.
class ObserverAdapter(
    val handler: ConnectivityMessageHandler
) : V_2<Any?>, g_2 {

    override fun b(value: Any?) {
        handler.invoke(value)
    }

    /**
     * Equality depends only on the wrapped handler, so two adapters around one handler count as
     * the same observer.
     */
    override fun equals(other: Any?): Boolean = when {
        other is V_2<*> && other is g_2 -> {
            handler == other.a()
        }

        else -> false
    }

    /**
     * The hash uses only the handler, to stay consistent with equals.
     */
    override fun hashCode(): Int = handler.hashCode()

    override fun a(): l_2<*, *> = handler
}
