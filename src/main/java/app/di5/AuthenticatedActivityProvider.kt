/*
 * Creates an authentication binding for the current activity by combining its lifecycle scope, a
 * messenger from the injected provider and the shared Authentication instance.
 */
package app.di5

import androidx.fragment.app.FragmentActivity
import app.authentication.FelisAuthenticationBinding
import app.inject.ActivityRef
import app.inject.Provider2
import app.messaging.EngineMessenger
import androidx.lifecycle.lifecycleScope
import com.ixtenix.engine.authentication.AuthenticationBinding
import com.ixtenix.felis.authentication.Authentication

class AuthenticatedActivityProvider(
    private val activityProvider: ActivityRef,
    private val engineMessengerProvider: Provider2<EngineMessenger>
) : Provider2<AuthenticationBinding> {

    /**
     * Builds a new FelisAuthenticationBinding on every call, with a scope taken from this activity and
     * the shared Authentication.
     */
    override fun get(): AuthenticationBinding {
        val activity = activityProvider.instance as FragmentActivity
        // The messenger provider is called on each get, so whether bindings share a messenger
        // depends on that provider.
        val messenger = engineMessengerProvider.get()
        val authentication = AuthenticationProvider.Holder.INSTANCE.get() as Authentication
        // lifecycleScope is cancelled when the activity is destroyed, so coroutines the binding
        // starts in it end with the activity.
        val engineScope = activity.lifecycleScope
        return FelisAuthenticationBinding(activity, engineScope, messenger, authentication)
    }
}
