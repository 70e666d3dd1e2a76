package app.viewmodel

/** What a view-model lookup is told. */
sealed class LookupEvent {
    /** Forget every kept view model (the content dialog was dismissed). */
    object Reset : LookupEvent()
}
