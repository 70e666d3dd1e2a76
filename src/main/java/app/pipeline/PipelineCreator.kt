/*
 * Implementations supply, through create, the ContentRequestPipeline that the content dialog runs.
 */
package app.pipeline

import c5.ContentRequestPipeline

/** Makes the pipeline of the content dialog. */
interface PipelineCreator {
    fun create(): ContentRequestPipeline
}
