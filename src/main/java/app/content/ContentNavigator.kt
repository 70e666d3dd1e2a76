package app.content

import X4.NavigationHandler

/** The content side of back navigation. */
interface ContentNavigator : NavigationHandler
