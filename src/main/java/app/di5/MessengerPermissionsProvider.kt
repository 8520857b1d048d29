/*
 * Builds MessengerPermissions from three parts: the engine messenger from the injected provider,
 * the JSON codec from JsonCodecProvider's singleton, and a permissions requester made by
 * PermissionComponentHolder's factory. A new MessengerPermissions is returned on each get.
 */
package app.di5

import androidx.fragment.app.FragmentActivity
import app.callbacks4.PermissionComponentHolder
import app.inject.ActivityRef
import app.inject.Provider2
import app.messaging.EngineMessenger
import app.net.JsonCodec
import app.permissions.MessengerPermissions
import androidx.lifecycle.lifecycleScope

/**
 * Provider for [MessengerPermissions].
 */
class MessengerPermissionsProvider(
    val activityProvider: ActivityRef,
    val engineMessengerProvider: Provider2<EngineMessenger>,
) : Provider2<MessengerPermissions> {

    override fun get(): MessengerPermissions {
        val activity = activityProvider.instance as FragmentActivity
        val engineMessenger = engineMessengerProvider.get()
        // The cast throws ClassCastException if the singleton provider yields anything other than
        // a JsonCodec.
        val jsonParser = JsonCodecProvider.Singleton.instance.get() as JsonCodec
        val lifecycleScope = activity.lifecycleScope
        // The requester receives the activity's lifecycleScope, which androidx cancels when the
        // activity is destroyed.
        val permissionsRequester = PermissionComponentHolder.component.getFactory().createPermissions(lifecycleScope)
        return MessengerPermissions(
            engineMessenger,
            permissionsRequester,
            jsonParser,
        )
    }
}
