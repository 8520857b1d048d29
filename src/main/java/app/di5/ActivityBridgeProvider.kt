package app.di5

import androidx.fragment.app.FragmentActivity
import app.component.ServiceLocator
import app.inject.ActivityRef
import app.inject.Provider2
import app.userstate.RegistryHolder
import app.userstate2.UserStateComponent

class ActivityBridgeProvider(private val activityProvider: ActivityRef): Provider2<Any> {

    override fun get(): Any {
        val activity = activityProvider.instance as FragmentActivity
        // One holder per activity: the component is built on the first request for that activity,
        // and the cache drops it when the activity is destroyed.
        return RegistryHolder.registry.getOrCreate(activity) {
            UserStateComponent(ServiceLocator.instance, activity)
        }.userState
    }
}
