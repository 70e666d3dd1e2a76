package app.content

import kotlinx.coroutines.flow.FlowCollector

// Maps each pipeline state to the number of pipelines it holds.
internal class SizeMapper<T>(private val collector: FlowCollector<Int>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The cast throws ClassCastException if upstream emits anything other than PipelineState.
        val pageState = value as PipelineState
        val pipelines = pageState.pipelines
        collector.emit(pipelines.size)
    }
}
