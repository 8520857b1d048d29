package ads.callbacks

/**
 * Empty class; only its named companion object is declared.
 */
class StateHolder {
    companion object Companion
}
