package app.style

/** Text size (pixels), weight and case of a menu text, and the space (pixels) kept above it. */
data class TextStyle(
    @JvmField val textSize: Float,
    @JvmField val bold: Boolean,
    @JvmField val allCaps: Boolean,
    @JvmField val spaceBefore: Int,
)
