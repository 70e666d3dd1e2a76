package M5

/** What the toolbar's navigation button does. */
sealed class ToolbarNavigation

/** A back button; action goes back one page. */
class BackNavigation(@JvmField val action: () -> Unit) : ToolbarNavigation()

/** No navigation button. */
object NoNavigation : ToolbarNavigation()
