/*
 * Drives the user-support screens and keeps the stored pending-message flag in step with config. A
 * config change or syncPending runs HandlePendingStatusJob, which calls notifyPendingMessageChange
 * only when the config flag and the stored flag differ. That method stores the new value, sends it
 * to the registered plugin listener's bridge if there is one, and then tells every listener added
 * through addListener. Opening the center or the dialog first marks the message as no longer
 * pending.
 */
package usersupport

import android.content.pm.ActivityInfo
import androidx.fragment.app.FragmentActivity
import app.orientation.ActivityOrientationUtils
import app.usersupport.UserSupportRepository
import com.ixtenix.felis.core.config.Config
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import navigation.Destination
import navigation.navigation
import plugin.UserSupportPlugin

class UserSupportImpl(
    val repository: UserSupportRepository,
    val activity: FragmentActivity,
    val config: Config,
    val scope: CoroutineScope,
) : UserSupport, app.usersupport.UserSupport {
    /**
     * Only the latest listener is kept; until observePendingMessages is called, changes reach only
     * listeners added through addListener.
     */
    var pendingMessageListener: UserSupportPlugin.PendingMessageListener? = null

    override fun observePendingMessages(listener: UserSupportPlugin.PendingMessageListener) {
        pendingMessageListener = listener
        // Re-check the pending message status whenever the config changes
        config.getConfigState().observe(activity) {
            // Each config emission launches a separate coroutine in scope rather than waiting for
            // an earlier check to finish.
            scope.launch {
                HandlePendingStatusJob(this@UserSupportImpl).invokeSuspend()
            }
        }
    }

    override suspend fun isAvailable(): Boolean {
        val pendingMessage = config.getPrivacySettings()
        // A null message or a blank message counts as unavailable.
        if (pendingMessage.message.isNullOrBlank()) {
            return false
        }
        return true
    }

    override fun showCenter() {
        scope.launch {
            notifyPendingMessageChange(false)

            // This nested launch starts only after the flag has been cleared and listeners told; a
            // null message ends it without navigating.
            scope.launch {
                val message = config.getPrivacySettings().message ?: return@launch
                val url = repository.getDestinationUrl(message)
                // When the manifest lookup returns null, sensor portrait is used.
                val orientation = ActivityOrientationUtils.getManifestScreenOrientation(activity) ?: ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                val destination = Destination.WebViewDestination(
                    url,
                    "O7UserSupport",
                    true,
                    true,
                    orientation,
                    false,
                )
                activity.navigation.navigateToDestination(destination)
            }
        }
    }

    override fun showDialog() {
        scope.launch {
            notifyPendingMessageChange(false)
            activity.navigation
                .navigateToDestination(Destination.UserSupportDialogDestination.userSupportDialogDestination)
        }
    }

    /** Compares the config's pending-message flag with the stored one again, as a config change does. */
    suspend fun syncPending() {
        HandlePendingStatusJob(this).invokeSuspend()
    }

    /** Listeners of the other binding's form, told of each change as the engine is. */
    private val listeners = java.util.concurrent.CopyOnWriteArrayList<app.usersupport.UserSupport.Listener>()

    override fun addListener(listener: app.usersupport.UserSupport.Listener) {
        listeners += listener
    }

    /**
     * The other binding's calls map onto this one: the pending check reads the stored flag, and
     * showing the message opens the dialog.
     */
    override suspend fun isMessagePending(): Boolean = fetchStatus()

    override fun showPendingMessage() = showDialog()

    override suspend fun fetchStatus(): Boolean {
        return repository.loadPendingMessageStatus()
    }

    internal suspend fun notifyPendingMessageChange(shouldShow: Boolean) {
        // The flag is stored before the bridge or any listener is told of the change.
        repository.storePendingMessageStatus(shouldShow)
        val listener = pendingMessageListener
        if (listener != null) {
            val bridge = listener.bridge
            // The bridge receives the value as the text "true" or "false".
            bridge.sendMessage("NativeInterface", "_OnUserSupportMessagePendingChange", shouldShow.toString())
        }
        // The copy-on-write list iterates over a snapshot, so listeners added during this loop are
        // not reached until the next change.
        listeners.forEach { it.onMessagePendingChanged(shouldShow) }
    }

    companion object {
    }
}
