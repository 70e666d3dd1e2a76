package app.dependencies

/** Told whether the user menu is open (true) or closed. */
interface MenuState : (Boolean) -> Unit
