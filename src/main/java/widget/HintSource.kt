package widget

/**
 * A parent view that gives its child text fields their hint.
 */
interface HintSource {
    fun getHint(): CharSequence?
}
