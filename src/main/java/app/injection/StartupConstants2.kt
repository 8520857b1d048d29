/*
 * Declares one compile-time constant, INITIAL_VALUE, equal to 0.
 */
package app.injection

interface StartupConstants2 {
    companion object {
        const val INITIAL_VALUE = 0
    }
}
