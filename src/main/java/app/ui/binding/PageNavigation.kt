/*
 * Wraps an untyped lifecycle flow as a Boolean flow for page models.
 */
package app.ui.binding

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Where a page is shown: [backNavigationFlow] tells whether the app's screen is in front (true when it
 * resumes, false when it pauses), so a page can tell when the user comes back to it.
 */
class PageNavigation(backNavigationFlow: Flow<*>) {
    /**
     * Values are cast as they are collected, so anything but a Boolean throws ClassCastException
     * there.
     */
    @JvmField val backNavigationFlow: Flow<Boolean> = backNavigationFlow.map { it as Boolean }
}

/** The page's source, as the web content view model names it. */
typealias ContentSourceModel = PageNavigation
