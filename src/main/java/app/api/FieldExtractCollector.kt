package app.api

import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each menus response to its navigation menu, or null when there is no response.
 */
class FieldExtractCollector(
    private val upstream: FlowCollector<NavigationMenuApiResponse?>
) : FlowCollector<MenusApiResponse?> {
    override suspend fun emit(value: MenusApiResponse?) {
        // A null response is passed on as null, keeping one emit per input.
        upstream.emit(value?.navigationMenu)
    }
}
