/*
 * Gives Kotlin callers extension forms of ContentPipelineNavigator's static helpers and two
 * lookups on a PipelineState. The active pipeline is found by activePipelineIndex, and its stack
 * through that pipeline. An index outside the list gives null rather than an exception.
 */
@file:JvmName("ContentPipelineNavigators")

package app.content

import app.stack.ContentStack
import c5.ContentRequestPipeline
import c5.ContentRequestPipelineCreator
import kotlinx.coroutines.flow.StateFlow
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Kotlin forms of ContentPipelineNavigator's static members.

/** Selects the pipeline at [index]; reselecting the active one restarts its start page when [reloadCurrent] is set. */
suspend fun ContentPipelineNavigator.select(index: Int, reloadCurrent: Boolean, force: Boolean) {
    // Bridges the continuation-taking static selectPipeline into a suspend call. If it returns the
    // suspension marker, the caller suspends until the continuation resumes; otherwise its result
    // is returned at once.
    suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
        ContentPipelineNavigator.selectPipeline(this, index, reloadCurrent, force, continuation)
    }
}

fun ContentPipelineNavigator.publishPipelineEntry(pipeline: ContentRequestPipeline, force: Boolean) =
    ContentPipelineNavigator.publishPipelineEntry(pipeline, force)

fun ContentPipelineNavigator.loadContentRequest(request: ContentRequest) =
    ContentPipelineNavigator.loadContentRequest(this, request)

val ContentPipelineNavigator.pipelineFactory: ContentRequestPipelineCreator get() = pipelineCreator

val ContentPipelineNavigator.pipelineStates: StateFlow<PipelineState> get() = pipelineState

/** The pipeline of the active tab. */
fun PipelineState.activeContent(): ContentRequestPipeline? = pipelines.getOrNull(activePipelineIndex)

/** The stack of the active tab. */
fun PipelineState.activePipelineOf(): ContentStack? = activeContent()?.pipeline
