/*
 * Builds a new FelisAuthenticationBinding on every get call from the current activity, its
 * lifecycle coroutine scope, the engine messenger and the authentication service, so each call
 * yields a separate instance.
 */
package app.injection3

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.authentication.FelisAuthenticationBinding
import app.engine.EngineMessenger
import com.ixtenix.felis.authentication.Authentication

public class AuthPresenterProvider(
    @JvmField public val activityProvider: javax.inject.Provider<FragmentActivity>,
    @JvmField public val messengerProvider: javax.inject.Provider<EngineMessenger>,
    @JvmField public val authenticationProvider: javax.inject.Provider<Authentication>
) : dagger.internal.Factory<FelisAuthenticationBinding> {

    public override fun get(): FelisAuthenticationBinding {
        val activity = activityProvider.get()
        val messenger = messengerProvider.get()
        val authentication = authenticationProvider.get()
        // lifecycleScope is the activity's AndroidX coroutine scope, which is cancelled when the
        // activity is destroyed, so work launched in it ends with the activity.
        val activityScope = activity.lifecycleScope
        return FelisAuthenticationBinding(
            activity,
            activityScope,
            messenger,
            authentication
        )
    }
}
