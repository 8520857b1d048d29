package app.util4

/**
 * Reported as non-fatal when an activity has no display; it carries no message.
 */
class MissingDisplayException : Exception()
