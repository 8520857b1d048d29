package usersupport

import android.content.pm.ActivityInfo
import androidx.fragment.app.FragmentActivity
import app.helpers.AppUtils
import app.provider2.StorePendingMessageStatus
import app.provider2.UserSupportRepositoryImpl
import com.ixtenix.felis.core.config.Config
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nav.Checks
import navigation.Destination
import plugin.UserSupportPlugin

class UserSupportImpl(
    val repository: UserSupportRepositoryImpl,
    val activity: FragmentActivity,
    val config: Config,
    val scope: CoroutineScope,
) : UserSupport {
    /**
     * Only the latest listener is kept; each observePendingMessages call replaces it.
     */
    var pendingMessageListener: UserSupportPlugin.PendingMessageListener? = null

    override fun observePendingMessages(listener: UserSupportPlugin.PendingMessageListener) {
        pendingMessageListener = listener
        // Re-check the pending message status whenever the config changes
        config.getConfigLiveData().observe(activity) {
            scope.launch {
                HandlePendingStatusJob(this@UserSupportImpl).invokeSuspend()
            }
        }
    }

    override suspend fun isAvailable(): Boolean {
        val pendingMessage = config.getUserSupport()
        // A missing config, a null message or a blank message all count as unavailable.
        if (pendingMessage?.message.isNullOrBlank()) {
            return false
        }
        return true
    }

    override fun showCenter() {
        scope.launch {
            // The flag is cleared and reported before the nested launch opens the web view.
            notifyPendingMessageChange(false)

            scope.launch {
                val message = config.getUserSupport() ?: return@launch
                val url = repository.getDestinationUrl(message.message)
                // Falls back to sensor portrait when the activity orientation cannot be read.
                val orientation = AppUtils.getActivityOrientation(activity) ?: ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                val destination = Destination.WebViewDestination(
                    url,
                    "O7UserSupport",
                    true,
                    true,
                    orientation,
                    false,
                )
                Checks.findNavigation(activity).navigate(destination)
            }
        }
    }

    override fun showDialog() {
        scope.launch {
            notifyPendingMessageChange(false)
            Checks.findNavigation(activity)
                .navigate(Destination.UserSupportDialogDestination)
        }
    }

    override suspend fun fetchStatus(): Boolean {
        return repository.loadPendingMessageStatus()
    }

    internal suspend fun notifyPendingMessageChange(shouldShow: Boolean) {
        // The flag is stored on the repository dispatcher before the bridge hears of it.
        withContext(repository.dispatcher, StorePendingMessageStatus(repository, shouldShow))
        if (pendingMessageListener != null) {
            val bridge = pendingMessageListener!!.bridge
            // shouldShow is sent as the string "true" or "false".
            bridge.sendMessage("NativeInterface", "_OnUserSupportMessagePendingChange", shouldShow.toString())
        }
    }

    companion object {
    }
}
