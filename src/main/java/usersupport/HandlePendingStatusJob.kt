package usersupport

class HandlePendingStatusJob(private val context: UserSupportImpl) {
    suspend fun invokeSuspend() {
        // The config's user support entry asks for the pending message with its button flag.
        val hasPending = context.config.getPrivacySettings().showButton == true
        val isPending = context.repository.loadPendingMessageStatus()
        // Only a change from the stored flag is reported.
        if (hasPending != isPending) {
            context.notifyPendingMessageChange(hasPending)
        }
    }
}
