/*
 * A thin wrapper that forwards debug and info messages to Timber; logger is the shared instance.
 */
package app.logging

import timber.log.Timber

/** The app's log lines, through Timber. */
object Logger {
    fun debug(message: String) = Timber.d(message)

    fun info(message: String) = Timber.i(message)
}

val logger: Logger = Logger
