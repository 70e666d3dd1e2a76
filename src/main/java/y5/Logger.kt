/*
 * A single-method sink for a named event with string parameters, empty by default.
 */
package y5

/** Where the app's workflows report what happened (a login, a download, a screen). */
interface Logger {
    fun log(event: String, params: Map<String, String> = emptyMap())
}
