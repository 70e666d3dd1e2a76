// Flow adapters of the content pipeline that the build merged into classes picked by an int.
package api

import content.Reload
import content.SiteUpdate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.take

/** 1 = the first site the content is for. */
class UpdateFilterFlow(private val updates: Flow<SiteUpdate?>, selector: Int) : Flow<SiteUpdate> {
    /**
     * require throws IllegalArgumentException at construction for any selector other than 1, so a
     * wrong pick fails before anything is collected.
     */
    init {
        require(selector == 1) { "UpdateFilterFlow selector $selector" }
    }

    /**
     * Null updates are dropped, and take(1) cancels the upstream after the first non-null one, so
     * each collection emits at most one SiteUpdate.
     */
    override suspend fun collect(collector: FlowCollector<SiteUpdate>) = updates.filterNotNull().take(1).collect(collector)
}

/** 2 = the reloads, those asked for while one runs taken as one (the latest). */
class ReloadFilterFlow(private val reloads: Flow<Reload>, selector: Int) : Flow<Reload> {
    init {
        require(selector == 2) { "ReloadFilterFlow selector $selector" }
    }

    /**
     * conflate lets a slow collector skip reloads emitted while it is busy; only the latest
     * waiting one is delivered next.
     */
    override suspend fun collect(collector: FlowCollector<Reload>) = reloads.conflate().collect(collector)
}

/** 1 = whether a hello request runs (its status), as the API state takes it. */
class StatusMapFlow(private val statuses: Flow<Boolean>, selector: Int) : Flow<Boolean> {
    init {
        require(selector == 1) { "StatusMapFlow selector $selector" }
    }

    /**
     * Each status passes through unchanged; the selector check is the only behaviour of its own.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) = statuses.collect(collector)
}
