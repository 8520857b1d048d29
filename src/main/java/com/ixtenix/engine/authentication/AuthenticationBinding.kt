package com.ixtenix.engine.authentication

/**
 * The engine's sign-in: the player's identity and the calls that sign in and out.
 */
interface AuthenticationBinding {
    val playerDisplayName: String?

    val playerId: String?

    val isAvailable: Boolean

    val isSignOutSupported: Boolean

    val isSignedIn: Boolean

    fun signIn()

    fun signOut()
}
