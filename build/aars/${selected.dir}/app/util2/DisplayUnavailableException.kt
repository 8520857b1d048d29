package app.util2

/**
 * Reported as a non-fatal error when an activity has no display.
 */
class DisplayUnavailableException : Exception()
