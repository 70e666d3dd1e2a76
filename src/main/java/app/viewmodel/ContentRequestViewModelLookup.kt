/*
 * Lets a view-model lookup receive its events through a shared flow.
 */
package app.viewmodel

import kotlinx.coroutines.flow.MutableSharedFlow

/** Keeps the view models of content requests; [events] tells it to forget them. */
interface ContentRequestViewModelLookup {
    val events: MutableSharedFlow<LookupEvent>
}
