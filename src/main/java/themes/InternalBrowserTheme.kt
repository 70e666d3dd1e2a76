package themes

/**
 * Colours of the internal browser control bar. mode "dark" (any case) marks a dark bar, whose buttons
 * then get light touch feedback.
 */
data class InternalBrowserTheme(
    @JvmField val backgroundColor: Int,
    @JvmField val mode: String?,
    @JvmField val backTint: Int,
    @JvmField val forwardTint: Int,
    @JvmField val refreshTint: Int,
    @JvmField val externalTint: Int,
)
