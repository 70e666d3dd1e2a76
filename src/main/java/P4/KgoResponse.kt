package P4

/** A general API response ([app.api.ApiBody] is one). */
interface KgoResponse
