package V4

/** Selects tabs of the tab bar ([model]) by their id. */
class TabBarController(private val model: TabBarModel) {
    /** The position of the tab [tabId] in the tab bar; null when the bar has no such tab. */
    fun indexOf(tabId: String): Int? = model.tabs.value?.indexOfFirst { it.id == tabId }?.takeIf { it >= 0 }
}
