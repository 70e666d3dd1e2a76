package app.navigation

/** A tab's badge. */
typealias TabBadge = app.badge.BadgeState
