/*
 * Lists what a pipeline is assembled from: a scope, a stack factory that takes a dialog flag and a
 * string, an event sink, and factories for a stack's binding and for its input.
 */
package c5

import app.pipeline.PipelineInput
import app.renvitro.RenviTro
import app.stack.ContentStack
import app.stack.StackBinding
import app.stack.StackSource
import kotlinx.coroutines.CoroutineScope

/** Builds the parts of a tab pipeline: its stack, the binding of the stack and the input of its requests. */
interface ContentRequestPipelineCreator {
    val scope: CoroutineScope

    /** Makes the stack of a tab (or of a dialog when the flag is set). */
    val pipelineProvider: (Boolean, String) -> ContentStack

    /** Where the events of the stacks go that their pipelines do not handle themselves. */
    val eventSink: (Any) -> Unit

    fun bindingProvider(stack: ContentStack): StackBinding

    fun createInput(source: StackSource, url: RenviTro?): PipelineInput
}
