package E4

import app.content.PipelineState
import app.content.activeContent
import c5.StackEntry

/** Reads of the navigator's state. */
object ContentStates {
    /** The page the active tab shows; null without pipelines or pages. */
    @JvmStatic
    fun currentEntry(state: PipelineState): StackEntry? = state.activeContent()?.navigationStack?.top?.let(::StackEntry)
}
