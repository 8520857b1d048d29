/*
 * Exception that carries a RetryErrorType; the secondary constructor attaches a cause through
 * initCause after construction.
 */
package compliance.state

class ComplianceException(message: String, val type: RetryErrorType) : Exception(message) {
    constructor(
        message: String,
        type: RetryErrorType,
        cause: Throwable
    ) : this(message, type) {
        initCause(cause)
    }
}
