package qi

/**
 * A failed start-up sign-in; [authErrorCode] is the request code the sign-in flow is started
 * with to retry.
 */
class AuthenticationException(val authErrorCode: Int) : Exception("Authentication failed: $authErrorCode")
