package app.usersupport

/**
 * User support as the engine's binding app/provider/pair/UserSupportBindingImpl uses it: availability
 * and the pending-message flag (null where unknown), the support center and the pending message,
 * and the listeners told when the flag changes. usersupport.UserSupportImpl implements it.
 */
interface UserSupport {
    fun addListener(listener: Listener)

    suspend fun isAvailable(): Boolean?

    suspend fun isMessagePending(): Boolean?

    fun showCenter()

    fun showPendingMessage()

    interface Listener {
        fun onMessagePendingChanged(pending: Boolean)
    }
}
