/*
 * A stack page whose URL string is computed once, at construction.
 */
package c5

import app.content.PageRequest

/** A page of a stack; [value] is its URL. */
data class StackEntry(@JvmField val request: PageRequest) {
    @JvmField
    val value: String = request.url.asString()
}
