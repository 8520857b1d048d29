package app.di5

import androidx.fragment.app.FragmentActivity
import app.engine.AuthenticatedEngine
import app.inject.ActivityRef
import app.inject.Provider2
import app.messaging.EngineMessenger
import app.provision.TypedProvider
import androidx.lifecycle.lifecycleScope
import com.ixtenix.felis.authentication.Authentication

class AuthenticatedActivityProvider(
    private val activityProvider: ActivityRef,
    private val engineMessengerProvider: TypedProvider<EngineMessenger>
) : Provider2<Any> {

    /**
     * Builds a new AuthenticatedEngine on every call, with a scope taken from this activity and
     * the shared Authentication.
     */
    override fun get(): Any {
        val activity = activityProvider.instance as FragmentActivity
        val messenger = engineMessengerProvider.get()
        val authentication = AuthenticationProvider.AuthenticationHolder.provider.get() as Authentication
        val engineScope = activity.lifecycleScope
        return AuthenticatedEngine(activity, engineScope, messenger, authentication)
    }
}
