package U4

/** The key under which a request's callback is registered: the request itself. */
data class f_2(@JvmField val request: Any)
