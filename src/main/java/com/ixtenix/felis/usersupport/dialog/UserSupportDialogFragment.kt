package com.ixtenix.felis.usersupport.dialog

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.util4.ActivityInstanceCache
import com.ixtenix.felis.core.config.Config
import com.ixtenix.talkingtomtimerush.R
import app.component.ServiceLocator
import app.provider2.UserSupportRepositoryImpl
import databinding.UserSupportDialogBinding
import userSupport.UserSupportDialogController
import userSupport.UserSupportDialogHost
import app.dialog.BaseBindingDialogFragment
import extensions.getNavigation
import app.helpers.AppUtils
import javax.inject.Inject
import kotlinx.coroutines.launch
import navigation.Destination
import usersupport.UserSupportRegistry
import usersupport2.UserSupportDialogBindingInflater

class UserSupportDialogFragment : BaseBindingDialogFragment<UserSupportDialogBinding>() {

    @Inject
    lateinit var repository: UserSupportRepositoryImpl

    @Inject
    lateinit var config: Config

    override val bindingInflater: UserSupportDialogBindingInflater
        get() = UserSupportDialogBindingInflater

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = requireActivity()
        val cache = UserSupportRegistry.componentCache
        val instances = cache.instances
        // one component per activity, created on first use
        var entry = instances[activity]
        if (entry == null) {
            val component = UserSupportDialogController(ServiceLocator.getInstance(), activity)
            entry = ActivityInstanceCache.Entry<UserSupportDialogHost>(component)
            // Lifecycle observers must be added on the main thread. Removing the entry on destroy
            // keeps the cache from holding the activity.
            activity.runOnUiThread {
                activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        cache.instances.remove(activity)
                    }
                })
            }
            // If another caller stored an entry first, putIfAbsent returns that entry and it is
            // used. The controller built here is then discarded.
            entry = instances.putIfAbsent(activity, entry) ?: entry
        }
        entry.value.showDialog(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Replaces the *SUPPORTTEAM* placeholder with the publisher name, e.g. "Contact
        // *SUPPORTTEAM*" becomes "Contact " followed by that name.
        val supportTeamText = resources.getString(R.string.fls_user_support_new_message).replace(
            "*SUPPORTTEAM*",
            resources.getString(R.string.felis_app_publisher_name)
        )

        binding.messageText.text = supportTeamText
        binding.yesButton.setOnClickListener {
            // launchSupportChat suspends, so it runs in lifecycleScope and is cancelled when the
            // fragment's lifecycle is destroyed.
            lifecycleScope.launch { launchSupportChat() }
        }
        binding.noButton.setOnClickListener {
            dismiss()
        }
    }

    private suspend fun launchSupportChat() {
        // Without a pending message nothing happens and the dialog stays open.
        config.getPendingMessage()?.let { pendingMessage ->
            val configuredUserSupportUrl = repository.getDestinationUrl(pendingMessage.destinationKey)

            requireActivity().run {
                // Falls back to sensor portrait when no activity orientation is returned.
                val activityOrientation =
                    AppUtils.getActivityOrientation(this) ?: ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT

                getNavigation().navigate(
                    Destination.WebView(
                        url = configuredUserSupportUrl,
                        name = "O7UserSupport",
                        canProperlyDisplayO7Ads = true,
                        isWebviewInline = false,
                        orientation = activityOrientation
                    )
                )
            }
        }
    }
}
