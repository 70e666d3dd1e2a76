/*
 * Builds the toolbar image flow in two combined stages. First, the site config and the tab layout
 * give a list of image URLs. Then the active pipeline index picks one URL from that list. Each
 * combine computes again whenever any of its inputs emits.
 */
@file:JvmName("ToolbarImage")

package app.content

import app.api.SiteConfigApiResponse
import app.api.TabConfiguration
import app.api.TabResponse
import app.renvitro.RenviTro
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

/**
 * The top bar image of the active tab: in a tabbed layout the tab's own (the hello's navbarImage), else the
 * site config's topNavBarImageURL. None until the tab layout is known.
 */
@Suppress("UNCHECKED_CAST")
internal fun ContentEventHandler.toolbarImage(): Flow<RenviTro?> {
    // The site config is collected through ContentInitializerCollector, which emits into this
    // flow. The cast below reads those values as the site image URL.
    val siteImage = flow<Any?> { apiSequencer.siteConfig.collect(ContentInitializerCollector<SiteConfigApiResponse?>(this)) }
    // Null tab configurations are filtered out, so no URL list is built before the layout is
    // known.
    val imageUrls = combine(
        FlowSwitchAdapter(P4.FilterFlow(apiSequencer.tabConfig) { it != null }, 0) as Flow<TabConfiguration>, siteImage as Flow<String?>,
        ToolbarImageUrlMapper(3, null) as suspend (TabResponse, String?) -> List<RenviTro?>,
    )
    // The active index comes from the pipeline states. onStart emits null first, so collectors see
    // no image until both combines have produced a value.
    return combine(
        FlowTransformAdapter(P4.MapFlow(multi.pipelineStates) { it.activePipelineIndex }, 0) as Flow<Int>, imageUrls,
        ToolbarImageMapper(3, null) as suspend (Int, List<RenviTro?>) -> RenviTro?,
    ).onStart { emit(null) }
}
