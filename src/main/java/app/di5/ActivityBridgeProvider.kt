package app.di5

import androidx.fragment.app.FragmentActivity
import app.component.ServiceLocator
import app.inject.ActivityRef
import app.inject.Provider2
import app.userstate.RegistryHolder
import app.userstate2.UserStateComponent
import app.userstate2.UserStateHolder
import app.util4.ActivityInstanceCache

class ActivityBridgeProvider(private val activityProvider: ActivityRef): Provider2<Any> {

    override fun get(): Any {
        val activity = activityProvider.instance as FragmentActivity
        val map: ActivityInstanceCache = RegistryHolder.registry

        // One holder per activity: the component is built and observation started only on the
        // first request for that activity.
        return (map.holders.getOrPut(activity) {
            val component = ServiceLocator.getInstance()
            ActivityInstanceCache.Holder(UserStateComponent(component, activity))
                .also { activity.runOnUiThread { map.startObserving(activity) } }
        }.value as UserStateHolder).userState
    }
}
