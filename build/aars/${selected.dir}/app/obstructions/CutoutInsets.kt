package app.obstructions

/**
 * Per-side inset sizes, filled from window insets by toCutoutInsets.
 */
data class CutoutInsets(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int
)
