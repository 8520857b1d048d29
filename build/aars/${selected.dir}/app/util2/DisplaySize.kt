package app.util2

/**
 * Pixel size from real metrics, so it includes system bar areas.
 */
data class DisplaySize(
    val width: Int,
    val height: Int
)
