package app.api

import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each menus response to its user menu, or null when there is no response.
 */
class ValueExtractCollector(
    private val upstream: FlowCollector<UserMenuResponse?>
) : FlowCollector<MenusApiResponse?> {
    override suspend fun emit(value: MenusApiResponse?) {
        // A null response is still emitted, as null, not skipped.
        upstream.emit(value?.userMenu)
    }
}
