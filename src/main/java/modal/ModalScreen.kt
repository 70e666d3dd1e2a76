package modal

import c5.StackEntry

/** A screen over the content (the content dialog) as the stack callbacks see it: the page it shows now. */
interface ModalScreen {
    /** The entry on top of the screen's page stack; null while it shows no page. */
    fun currentEntry(): StackEntry?
}
