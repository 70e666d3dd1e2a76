package app.screen

/** The navigation menu's list view model, as the content coordinator names it. */
typealias NavigationMenuViewModel = app.ui.binding.ApiSequencer
