/*
 * Only kind 1 passes the constructor check. invoke casts target to PopupWindow on each call, so a
 * target of another type throws ClassCastException.
 */
package app.provider

import android.widget.PopupWindow
import app.toolbar.CloseUserMenuAction

/**
 * The close action of the user-menu popup ([kind] 1, the only kind): dismisses [target], the popup
 * that [owner] (the user menu) shows.
 */
class ServiceCallback(private val kind: Int, @JvmField val owner: Any, private val target: Any) : CloseUserMenuAction {
    init {
        require(kind == 1) { "ServiceCallback kind $kind" }
    }

    override fun invoke() {
        (target as PopupWindow).dismiss()
    }
}
