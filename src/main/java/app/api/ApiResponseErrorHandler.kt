/*
 * Passes the held error, with null, to the sequencer's error handler.
 */
package app.api

internal class ApiResponseErrorHandler(
    private val sequencer: ApiSequencer,
    private val error: Throwable
) {

    suspend operator fun invoke() {
        sequencer.errorHandler.handle(error, null)
    }

}
