package app.ui.menu

import app.links.Link

/** Opens the link of a navigation-menu row the user tapped. */
fun interface LinkClickHandler : (Link) -> Unit
