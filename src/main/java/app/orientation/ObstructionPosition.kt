package app.orientation

/**
 * Device orientation, as the obstruction and orientation code reads it; [kind] is the name the
 * engine receives.
 */
enum class ObstructionPosition(val kind: String) {
    PORTRAIT("Portrait"),
    LANDSCAPE("LandscapeRight"),
    REVERSE_PORTRAIT("PortraitUpsideDown"),
    REVERSE_LANDSCAPE("LandscapeLeft");

    fun isLandscape(): Boolean = this == LANDSCAPE || this == REVERSE_LANDSCAPE

    fun isReversed(): Boolean = this == REVERSE_PORTRAIT || this == REVERSE_LANDSCAPE
}
