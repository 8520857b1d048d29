package app.usersupport

/**
 * Stores the pending-message flag and builds support URLs with the shared request parameters
 * added.
 */
interface UserSupportRepository {
    suspend fun loadPendingMessageStatus(): Boolean

    suspend fun getDestinationUrl(destinationUrl: String): String

    suspend fun storePendingMessageStatus(showPendingMessage: Boolean)
}
