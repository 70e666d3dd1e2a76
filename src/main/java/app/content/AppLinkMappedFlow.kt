package app.content

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

/**
 * The number of tab pipelines, once the navigator has made them for the site's tabs: an app link picks
 * its tab only after this has emitted.
 */
class AppLinkMappedFlow(pipelineStates: Flow<PipelineState>) :
    Flow<Int> by (pipelineStates.filter { it.pipelines.isNotEmpty() }.map { it.pipelines.size })
