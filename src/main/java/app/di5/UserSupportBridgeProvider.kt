package app.di5

import androidx.fragment.app.FragmentActivity
import app.component.ServiceLocator
import app.inject.ActivityRef
import app.inject.Provider2
import userSupport.UserSupportDialogController
import usersupport.UserSupportRegistry

class UserSupportBridgeProvider(private val activityProvider: ActivityRef) : Provider2<Any?> {

    override fun get(): Any? {
        val activity = activityProvider.instance as FragmentActivity
        // Caches one controller per activity; later calls for the same activity reuse it.
        return UserSupportRegistry.messageBus.getOrCreate(activity) {
            UserSupportDialogController(ServiceLocator.instance, activity)
        }.getSupportView()
    }
}
