/*
 * Bundles a tab's stack, request input, controller and start page, and hands the stack's
 * navigation stack to Pipeline.
 */
package c5

import app.content.PageRequest
import app.pipeline.PipelineInput
import app.stack.ContentStack
import app.stack.StackController
import w5.PageDescriptor

/**
 * One pipeline of the navigator (a tab): its [pipeline] stack, the [input] that takes its requests, the
 * [controller] of its current page and its [startPage]. [dispatcher] takes page requests, a request for
 * the start page resetting the stack to it.
 */
open class ContentRequestPipeline(
    @JvmField val pipeline: ContentStack,
    @JvmField val input: PipelineInput,
    @JvmField val controller: StackController,
    @JvmField val startPage: PageDescriptor,
) : Pipeline(pipeline.stack) {
    /**
     * Holds the same object as input, which therefore must itself be a Dispatcher.
     */
    @JvmField
    val dispatcher: Dispatcher = input

    fun interface Dispatcher {
        fun dispatch(request: PageRequest)
    }

    /**
     * Names only the tab and its start URL.
     */
    override fun toString(): String = "Pipeline(tab=${pipeline.tabId}, start=${startPage.getStartUrl()})"
}
