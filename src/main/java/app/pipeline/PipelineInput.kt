/*
 * Every request goes through dispatch, because submit only wraps a ContentRequest with
 * PageRequest.of. dispatch resets the source when the target equals startPage, using data-class
 * equality, and submits to it otherwise.
 */
package app.pipeline

import app.content.ContentRequest
import app.content.PageRequest
import app.stack.StackSource
import c5.ContentRequestPipeline
import w5.PageDescriptor

/**
 * The input of one pipeline: requests become pages of its stack. A page request for [startPage] resets the
 * stack to the start page.
 */
class PipelineInput(@JvmField val source: StackSource, @JvmField val startPage: PageDescriptor) :
    ContentRequestPipeline.Dispatcher {

    fun submit(request: ContentRequest) {
        dispatch(PageRequest.of(request))
    }

    override fun dispatch(request: PageRequest) {
        if (request.target == startPage) source.reset(request) else source.submit(request)
    }
}
