package provider.tracker

/**
 * Formats a throwable for an analytics event; null gives an empty string.
 */
object ErrorFormatter {
    fun formatError(throwable: Throwable?): String = throwable?.stackTraceToString().orEmpty()
}
