package largescreen

/**
 * Posture of a foldable device, as the fold plugin reports it; FOLDED also stands for devices
 * that do not fold.
 */
enum class FoldState {
    FOLDED,
    UNFOLDED,
}
