package app.toolbar

/** Closes the user-menu popup. */
fun interface CloseUserMenuAction : () -> Unit
