package app.util4

/**
 * Pixel dimensions as read by DisplayUtil.getDisplaySize.
 */
data class DisplaySize(
    val width: Int,
    val height: Int,
)
