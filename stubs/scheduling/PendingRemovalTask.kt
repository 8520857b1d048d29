// Stand-in for an ad SDK's scheduled-task holder, repackaged as `scheduling` (the SDK is not served by a
// registry): the runnable it has posted, which ads/consumers/ConsumerAdapter clears once it has taken it off its handler.
package scheduling

class PendingRemovalTask {
    @JvmField
    var scheduledRunnable: Runnable? = null
}
