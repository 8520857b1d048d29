package usersupport

class HandlePendingStatusJob(private val context: UserSupportImpl) {
    suspend fun invokeSuspend() {
        // Without user support config, nothing is compared or sent.
        val status = context.config.getUserSupport() ?: return
        val hasPending = status.shouldShow
        val isPending = context.repository.loadPendingMessageStatus()
        // Only a change from the stored flag is reported.
        if (hasPending != isPending) {
            context.notifyPendingMessageChange(status.shouldShow)
        }
    }
}
