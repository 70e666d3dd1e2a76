package app.result

/** Why a request came back unhandled. */
enum class RequestStatus {
    /** The handler claimed the request but had nothing to open it with. */
    NotHandled,
}
