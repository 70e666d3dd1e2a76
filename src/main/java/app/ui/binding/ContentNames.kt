package app.ui.binding

// Names the Kotlin collectors use for classes of this package.

/** A navigation stack's content host (its events are the content to show). */
typealias ContentViewModel = NavigationViewModel

/** The tabbed content binder, as its collector names it. */
typealias TabbedContentViewModelBinder = TabbedContentViewBinder
