package app.pipeline

import app.renvitro.RenviTro
import app.stack.ContentStack
import app.stack.StackController
import c5.ContentRequestPipeline

/** A tab pipeline as the content coordinator builds it, from the tab's root [url]. */
class PipelineEntry(
    @JvmField val url: RenviTro?,
    input: PipelineInput,
    pipeline: ContentStack,
    controller: StackController,
) : ContentRequestPipeline(pipeline, input, controller, input.startPage)
