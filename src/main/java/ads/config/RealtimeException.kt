/*
 * Exception carrying a message and an optional cause, constructed with a retry error type.
 */
package ads.config

import compliance.state.RetryErrorType as ErrorType

class RealtimeException : Exception {
    constructor(message: String, type: ErrorType) : super(message)
    constructor(message: String, type: ErrorType, cause: Throwable) : super(message, cause)
}
