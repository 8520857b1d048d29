package display

/** The screen orientation a VAST media file or companion is chosen for. */
enum class Orientation {
    PORTRAIT,
    LANDSCAPE,
}
