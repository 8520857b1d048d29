package quartiles

/** The quartiles of a video's duration that the player reports, with the percent each stands at. */
enum class Quartile(val percent: Int) {
    FIRST(25),
    MIDPOINT(50),
    THIRD(75),
}
