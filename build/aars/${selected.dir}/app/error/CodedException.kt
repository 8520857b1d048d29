package app.error

/**
 * Exception that pairs a numeric code with its message.
 */
class CodedException(val code: Int, message: String) : Exception(message)
