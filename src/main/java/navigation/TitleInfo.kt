package navigation

/** The title a navigation shows until its page gives one ("" when the URL has none). */
data class TitleInfo(@JvmField val title: String)
