package app.content

import app.renvitro.RenviTro

/** A tab of the site: its id, title, root URL and icon name. */
data class TabDefinition(@JvmField val id: String, @JvmField val title: String, @JvmField val url: RenviTro, @JvmField val icon: String)
