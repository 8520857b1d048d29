package app.util6

/**
 * Receives a single boolean result.
 */
interface BooleanCallback {
    fun onResult(value: Boolean)
}
