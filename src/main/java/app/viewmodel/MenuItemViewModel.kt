/*
 * A menu bar item, seen only through its position.
 */
package app.viewmodel

/** An item of a menu bar; [index] is its place in the bar. */
interface MenuItemViewModel {
    val index: Int
}
