/*
 * Handles an app link in two steps: first it selects the tab, then it routes the login request's
 * URL and options as an intent-sourced request. Either step is skipped when its argument is null.
 */
package app.content

import app.login.LoginRequestData
import kotlinx.coroutines.flow.first

/**
 * Opens an app link: selects the tab at the link's index (the messaging tab of a messaging link), then
 * routes the link's page through [route] (the content dispatcher), which opens it on the selected tab.
 */
class LinkHandler(
    private val navigator: ContentPipelineNavigator,
    private val route: (ContentRequest) -> Unit,
) {
    suspend fun handle(tabIndex: Int?, loginRequestData: LoginRequestData?) {
        // Tabs past the ones with pipelines are not selectable.
        if (tabIndex != null && tabIndex < navigator.pipelineState.value.pipelines.size) {
            navigator.select(tabIndex, false, false)
            // Waits until the navigator reports the chosen tab as active, so the routed request
            // lands on that tab rather than the previous one.
            navigator.pipelineState.first { it.activePipelineIndex == tabIndex }
        }
        if (loginRequestData != null) {
            route(ContentRequest(loginRequestData.url, loginRequestData.options, source = ContentRequest.Source.INTENT))
        }
    }
}
