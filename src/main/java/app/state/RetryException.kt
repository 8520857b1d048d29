package app.state

/** Thrown by [RetryUtils.retryWithBackoff] when it gives up: a client error status, or every attempt failed. */
class RetryException(message: String, cause: Throwable? = null) : Exception(message, cause)
