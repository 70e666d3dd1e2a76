package app.nativeapi

import app.error.ApiError
import org.json.JSONObject

/**
 * The result of a native-API call for the page: callbackId is the page's callback id as a JavaScript
 * literal (a number, or a quoted string), then either data or error.
 */
class NativeApiResponse(
    @JvmField val callbackId: String,
    @JvmField val data: JSONObject?,
    @JvmField val error: ApiError?,
)
