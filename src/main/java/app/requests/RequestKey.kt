package app.requests

/** The key under which a request's callback is registered: the request itself. */
data class RequestKey(@JvmField val request: Any)
