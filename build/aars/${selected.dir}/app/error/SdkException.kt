package app.error

/**
 * This exception carries only a message and keeps no cause.
 */
internal class SdkException(message: String) : Exception(message)
