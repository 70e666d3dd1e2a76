/*
 * Models the unread badge as either no badge or a count; Empty is a single object, so all no-badge
 * states compare equal.
 */
package app.badge

import app.usermenu.BadgeConfiguration

/** The unread-message badge: none, or a count. */
sealed class BadgeState : BadgeConfiguration {
    object Empty : BadgeState()

    data class Count(@JvmField val count: Int) : BadgeState()

    companion object {
        /** No badge, under the name the tab items use (read when asked: Empty may still be initialising now). */
        val None: BadgeState get() = Empty
    }
}
