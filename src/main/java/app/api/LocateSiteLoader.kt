/*
 * Reads a cached locate-site JSON string from the client's SharedPreferences and, when one is
 * present, rebuilds a LocateSiteResponse from its summary field and prompt map and emits it once;
 * when nothing is cached under that key, nothing is emitted.
 */
package app.api

import android.content.SharedPreferences
import app.json.JsonUtil as JsonUtils
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the locate-site response cached as JSON in SharedPreferences, if there is one.
 */
class LocateSiteLoader(
    private val client: ApiSequencer
) {
    suspend fun load(
        collector: FlowCollector<LocateSiteResponse?>
    ) {
        val prefs = client.getPrefs().preferences.get() as SharedPreferences
        val responseJson = prefs.getString("locateSiteResponseJson", null)

        if (responseJson != null) {
            val root = JsonUtils.parse(responseJson)
            val promptMapNode = root["prompt"]
            // A missing prompt node yields an empty map rather than null.
            val siteToCityAndStateMapping = promptMapNode?.let { JsonUtils.toMap(it) } ?: emptyMap()
            val locateSiteResponse = LocateSiteResponse(
                JsonUtils.getString("summary", root),
                siteToCityAndStateMapping,
            )
            collector.emit(locateSiteResponse)
        }
    }
}
