package signin

/**
 * How a sign-in flow starts: MANUAL is the player's own request.
 */
enum class SignInMode {
    MANUAL,
}
