package app.fullscreen2

/**
 * Per-edge sizes; the view model starts with all four zero.
 */
data class Insets(val left: Int, val top: Int, val right: Int, val bottom: Int)
