// No-argument actions that the build merged into one class, picked by an int: 1 = go back one page in the stack.
package P4

import j5.NavigationStack

class NavigationAction(private val stack: NavigationStack, private val selector: Int) : () -> Unit {
    init {
        // Any selector other than 1 throws IllegalArgumentException at construction.
        require(selector == 1) { "NavigationAction selector $selector" }
    }

    override fun invoke() {
        // What a call does on the stack's first page is left to NavigationStack.goBack.
        stack.goBack()
    }
}
