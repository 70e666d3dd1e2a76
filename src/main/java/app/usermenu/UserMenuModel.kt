/*
 * Holds the toolbar button's data, with its fields exposed to Java as plain fields.
 */
package app.usermenu

/** The toolbar's user-menu button: its [label], [icon] and [badge]; [onClick] opens the user menu. */
class UserMenuModel(
    @JvmField val label: String?,
    @JvmField val icon: Icon,
    @JvmField val badge: BadgeConfiguration,
    @JvmField val onClick: () -> Any?,
) {
    /** The button's drawable, and the path of the menu's own icon image when it has one. */
    data class Icon(@JvmField val drawableRes: Int, @JvmField val path: String?)

    /**
     * The string leaves out onClick, so it shows only the button's data.
     */
    override fun toString(): String = "UserMenuModel(label=$label, icon=$icon, badge=$badge)"
}
