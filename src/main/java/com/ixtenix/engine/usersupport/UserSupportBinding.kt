package com.ixtenix.engine.usersupport

/**
 * The user support center and its pending-message flag, for the engine.
 */
interface UserSupportBinding {
    fun isAvailable(): Boolean

    fun isMessagePending(): Boolean

    fun showCenter()

    fun showPendingMessage()
}
