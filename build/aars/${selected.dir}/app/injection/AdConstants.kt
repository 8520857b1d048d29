package app.injection

/**
 * Constant holder; CommonConstants reads INITIAL_VALUE while initialising.
 */
interface AdConstants {
    companion object {
        const val INITIAL_VALUE = 0
    }
}
