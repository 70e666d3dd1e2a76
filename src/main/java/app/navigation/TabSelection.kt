/*
 * Both properties read navigator.pipelineState at every access, so nothing is cached. tabId is
 * null when there is no active content, and toString reads both properties live.
 */
package app.navigation

import app.content.ContentPipelineNavigator
import app.content.activeContent

/** The selected tab, read live from the navigator: its index and id. */
class TabSelection(private val navigator: ContentPipelineNavigator) {
    val index: Int get() = navigator.pipelineState.value.activePipelineIndex

    val tabId: String? get() = navigator.pipelineState.value.activeContent()?.pipeline?.tabId

    override fun toString(): String = "TabSelection($index, $tabId)"
}
