package qi

/**
 * The preference under which the start flow keeps when a sign-in last happened (in seconds).
 */
class AuthenticationTimeKey(val key: String)
