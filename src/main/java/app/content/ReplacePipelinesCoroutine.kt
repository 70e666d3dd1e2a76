/*
 * Swaps the navigator's whole pipeline list in one emit and closes the pipelines that are dropped.
 * It then publishes every new entry, so each one starts its start page.
 */
package app.content

import app.pipeline.PipelineEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * Puts [entries] in place of the navigator's pipelines, the first one active, and starts their start
 * pages. Pipelines that are not kept are closed.
 */
class ReplacePipelinesCoroutine(
    private val multi: ContentPipelineNavigator,
    private val entries: List<PipelineEntry>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Read before the emit so the close step below can compare the new entries with the
        // pipelines shown until now.
        val old = multi.pipelineState.value.pipelines
        // The state flow takes the new state only once it collects the shared flow.
        multi.mutablePipelineState.subscriptionCount.first { (it as Int) > 0 }
        // Index 0 makes the first entry active. An empty list gets -1, meaning no pipeline is
        // active.
        multi.mutablePipelineState.emit(PipelineState(entries, if (entries.isEmpty()) -1 else 0))
        // Closing happens after the new state is emitted, and entries kept in the new list stay
        // open.
        old.filter { it !in entries }.forEach { it.pipeline.close() }
        // Publishes every entry, including those kept from before.
        entries.forEach { multi.publishPipelineEntry(it, false) }
    }
}
