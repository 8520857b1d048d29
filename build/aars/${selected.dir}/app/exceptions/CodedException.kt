package app.exceptions

/**
 * Carries a numeric code next to the message, so callers can branch on it without parsing text.
 */
class CodedException(val code: Int, message: String) : Exception(message)
