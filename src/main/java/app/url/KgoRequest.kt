package app.url

/** A request for the content at a URL ([app.content.ContentRequest] is one). */
interface KgoRequest
