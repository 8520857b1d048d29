package app.errors

/**
 * Carries only a message; no cause is ever attached.
 */
class AppException(message: String) : Exception(message)
