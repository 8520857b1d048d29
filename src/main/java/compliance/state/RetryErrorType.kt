package compliance.state

/** Why RetryUtils.retryWithBackoff gave up. */
enum class RetryErrorType {
    ERROR_STATUS_CODE,
    MAX_RETRIES,
}
