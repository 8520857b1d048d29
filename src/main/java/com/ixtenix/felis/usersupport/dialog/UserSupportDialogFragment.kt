/*
 * Shows a dialog asking whether to contact user support and, on yes, opens the support chat in a
 * web view. onCreate hands the fragment to the activity's shared UserSupportDialogController.
 * onViewCreated fills in the message and wires both buttons, and launchSupportChat runs in a
 * lifecycleScope coroutine. The chat opens only when the privacy settings hold a pending message,
 * which the repository turns into the destination URL.
 */
package com.ixtenix.felis.usersupport.dialog

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.ixtenix.felis.core.config.Config
import com.ixtenix.talkingtomtimerush.R
import app.component.ServiceLocator
import app.usersupport.UserSupportRepositoryImpl
import com.ixtenix.felis.usersupport.databinding.FelisUserSupportDialogBinding
import userSupport.UserSupportDialogController
import app.dialog.BaseBindingDialogFragment
import app.orientation.ActivityOrientationUtils
import javax.inject.Inject
import kotlinx.coroutines.launch
import navigation.Destination
import navigation.navigation
import usersupport.UserSupportRegistry
import usersupport2.UserSupportDialogBindingInflater

class UserSupportDialogFragment : BaseBindingDialogFragment<FelisUserSupportDialogBinding>() {

    /**
     * Both injected fields are read only in launchSupportChat, so they must be set before the yes
     * button is tapped.
     */
    @Inject
    lateinit var repository: UserSupportRepositoryImpl

    @Inject
    lateinit var config: Config

    override val bindingInflater: UserSupportDialogBindingInflater
        get() = UserSupportDialogBindingInflater

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = requireActivity()
        // one controller per activity, created on first use and dropped when the activity is
        // destroyed; the engine's user-support binding shares it
        val controller = UserSupportRegistry.messageBus.getOrCreate(activity) {
            UserSupportDialogController(ServiceLocator.instance, activity)
        }
        controller.showDialog(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The placeholder *SUPPORTTEAM* is replaced by the publisher name, so "Write to
        // *SUPPORTTEAM*" becomes "Write to" followed by that name; a string without the
        // placeholder is shown unchanged.
        val supportTeamText = resources.getString(R.string.fls_user_support_new_message).replace(
            "*SUPPORTTEAM*",
            resources.getString(R.string.felis_app_publisher_name)
        )

        binding!!.messageText.text = supportTeamText
        binding!!.yesButton.setOnClickListener {
            // lifecycleScope cancels the launch if the fragment is destroyed while the suspend
            // calls are still running.
            lifecycleScope.launch { launchSupportChat() }
        }
        binding!!.noButton.setOnClickListener {
            dismiss()
        }
    }

    private suspend fun launchSupportChat() {
        // With no pending message the whole block is skipped: nothing opens, and this code does
        // not dismiss the dialog on either path.
        config.getPrivacySettings().message?.let { pendingMessage ->
            val configuredUserSupportUrl = repository.getDestinationUrl(pendingMessage)

            requireActivity().run {
                // The web view reuses the activity's manifest orientation and falls back to sensor
                // portrait when getManifestScreenOrientation returns null.
                val activityOrientation =
                    ActivityOrientationUtils.getManifestScreenOrientation(this) ?: ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT

                navigation.navigateToDestination(
                    // the same web view as the support center's (UserSupportImpl.showCenter)
                    Destination.WebViewDestination(
                        configuredUserSupportUrl,
                        "O7UserSupport",
                        true,
                        true,
                        activityOrientation,
                        false,
                    )
                )
            }
        }
    }
}
