package app.usermenu

/** The badge a menu button shows ([app.badge.BadgeState]). */
interface BadgeConfiguration
