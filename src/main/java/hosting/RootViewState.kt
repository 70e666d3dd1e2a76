package hosting

/** The activity's root view as the app sees it: whether it is on screen and its size in pixels. */
data class RootViewState(
    @JvmField val attached: Boolean,
    @JvmField val width: Int,
    @JvmField val height: Int,
)
