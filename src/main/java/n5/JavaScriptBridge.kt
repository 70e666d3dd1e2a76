/*
 * Turns JSON messages from a page into native calls and answers each one by its callback id.
 * onMessage parses the message and launches a coroutine that runs the method on the main thread
 * with the current activity. Calls that need another app's result wait on activityResults under a
 * fresh request code. Failures with a code become error responses, while messages that are not
 * JSON or have no id get no answer at all.
 */
package n5

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import app.activity.ActivityResult
import app.error.ApiError
import app.layout.PageLayout
import app.nativeapi.NativeApiResponse
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * The page's native API. The page posts `{"id": <callback id>, "method": <name>, "params": {...}}`; the
 * result goes to onNewJavaScriptCallbackPayload as a [NativeApiResponse] for the callback id (data, or an
 * error with a code). Calls run in viewModelScope with the current activity; calls that start another
 * app wait for its result in activityResults.
 *
 * Methods: `getAppInfo` (package, version, platform, SDK level), `openExternal` (`url` in another app),
 * `selectFile` (a document of `mimeType`, default any; gives its `uri`, error 499 when cancelled).
 */
class JavaScriptBridge(
    private val viewModelScope: CoroutineScope,
    private val activityResults: Flow<ActivityResult>,
    private val onNewJavaScriptCallbackPayload: (NativeApiResponse) -> Unit,
    private val getActivity: suspend () -> Activity,
) : PageLayout {
    /**
     * Carries the code and message that onMessage puts into the response's ApiError.
     */
    private class CallException(val code: Int, message: String) : Exception(message)

    override fun onMessage(message: String) {
        /**
         * A message that is not a JSON object, or has no usable id, is logged and dropped, since
         * there is no callback to answer.
         */
        val call = try {
            JSONObject(message)
        } catch (e: JSONException) {
            Timber.w("Native API message is not JSON: %s", message)
            return
        }
        /**
         * The id is kept as JSON text: a number as its decimal form, and a string as a quoted
         * literal, e.g. 7 stays 7 while cb1 becomes "cb1" with its quotes.
         */
        val callbackId = when (val id = call.opt("id")) {
            is Number -> id.toString()
            is String -> JSONObject.quote(id)
            else -> {
                Timber.w("Native API message without id: %s", message)
                return
            }
        }
        /**
         * A missing method gives "" and so the 404 error; missing or non-object params become an
         * empty object, so lookups in run yield their defaults.
         */
        val method = call.optString("method")
        val params = call.optJSONObject("params") ?: JSONObject()
        /**
         * Each call runs in its own coroutine, so a call waiting on another app does not hold up
         * later messages.
         */
        viewModelScope.launch {
            // Only the two exceptions caught below become error responses; any other exception
            // leaves the coroutine before a response is sent.
            val response = try {
                NativeApiResponse(callbackId, run(method, params), null)
            } catch (e: CallException) {
                NativeApiResponse(callbackId, null, ApiError(e.code, null, e.message))
            } catch (e: ActivityNotFoundException) {
                NativeApiResponse(callbackId, null, ApiError(501, "No app", e.message))
            }
            onNewJavaScriptCallbackPayload(response)
        }
    }

    /**
     * Switches to the main thread because the methods use the activity; getActivity is awaited
     * first, so every method waits for an activity.
     */
    private suspend fun run(method: String, params: JSONObject): JSONObject = withContext(Dispatchers.Main) {
        val activity = getActivity()
        when (method) {
            "getAppInfo" -> {
                val info = activity.packageManager.getPackageInfo(activity.packageName, 0)
                JSONObject()
                    .put("packageName", activity.packageName)
                    .put("version", info.versionName ?: "")
                    .put("platform", "android")
                    .put("sdk", Build.VERSION.SDK_INT)
            }
            "openExternal" -> {
                // An absent or empty url is rejected with 400 before any intent is built.
                val url = params.optString("url").takeIf { it.isNotEmpty() }
                    ?: throw CallException(400, "openExternal needs a url")
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                JSONObject()
            }
            "selectFile" -> {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .setType(params.optString("mimeType").ifEmpty { "*/*" })
                val result = startForResult(activity, intent)
                val uri = result.data?.data
                if (result.resultCode != Activity.RESULT_OK || uri == null) throw CallException(499, "No file selected")
                JSONObject().put("uri", uri.toString())
            }
            else -> throw CallException(404, "Unknown native API method: $method")
        }
    }

    /**
     * The async starts undispatched, so it subscribes to activityResults before the activity is
     * started and a result that arrives at once is not missed.
     */
    private suspend fun startForResult(activity: Activity, intent: Intent): ActivityResult = withContext(Dispatchers.Main) {
        // The counter is shared, so concurrent calls get distinct codes and each matches only its
        // own result.
        val requestCode = nextRequestCode.getAndIncrement()
        val result = async(start = CoroutineStart.UNDISPATCHED) { activityResults.first { it.requestCode == requestCode } }
        @Suppress("DEPRECATION")
        activity.startActivityForResult(intent, requestCode)
        result.await()
    }

    companion object {
        // Request codes of the bridge's calls, apart from the app's own (plugins use 45).
        private val nextRequestCode = AtomicInteger(0x4a00)
    }
}
