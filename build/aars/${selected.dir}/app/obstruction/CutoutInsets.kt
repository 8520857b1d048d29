package app.obstruction

/** Portable insets struct — same shape as `android.graphics.Rect`. */
data class CutoutInsets(val left: Int, val top: Int, val right: Int, val bottom: Int)
