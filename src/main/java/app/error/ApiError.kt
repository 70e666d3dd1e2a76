package app.error

/** The error of a native-API call, as the page's callback receives it: code, optional title, message. */
data class ApiError(
    @JvmField val code: Int,
    @JvmField val title: String?,
    @JvmField val message: String?,
)
