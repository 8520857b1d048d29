package advertising.info

/**
 * Contains information about screen properties like resolution, size and dpi.
 */
data class ScreenProperties(
    val width: Int,
    val height: Int,
    val size: Int,
    val dpi: Int,
)
