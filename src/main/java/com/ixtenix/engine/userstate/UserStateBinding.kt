package com.ixtenix.engine.userstate

/**
 * The engine asks to clear the user's local data (after the user confirms).
 */
interface UserStateBinding {
    fun clearUserData()
}
