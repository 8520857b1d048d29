package app.di5

import androidx.fragment.app.FragmentActivity
import app.component.ServiceLocator
import app.inject.ActivityRef
import app.inject.Provider2
import app.util4.ActivityInstanceCache
import userSupport.UserSupportDialogController
import userSupport.UserSupportDialogHost
import usersupport.UserSupportRegistry

class UserSupportBridgeProvider(private val activityProvider: ActivityRef) : Provider2<Any> {

    override fun get(): Any {
        val activity = activityProvider.instance as FragmentActivity
        val map: ActivityInstanceCache = UserSupportRegistry.messageBus

        // Caches one controller per activity; later calls for the same activity reuse it and skip
        // startObserving.
        return (map.holders.getOrPut(activity) {
            val component = ServiceLocator.getInstance()
            // Observation is set up on the UI thread, which runOnUiThread requires when called
            // from elsewhere.
            ActivityInstanceCache.Holder(UserSupportDialogController(component, activity))
                .also { activity.runOnUiThread { map.startObserving(activity) } }
        }.value as UserSupportDialogHost).supportView
    }
}
