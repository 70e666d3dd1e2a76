package app.content

/** A module of the app as a menu shows it: its id, title and icon name. */
class ModuleInfo(@JvmField val iconName: String?, @JvmField val id: String?, @JvmField val title: String?)
