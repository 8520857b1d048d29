/*
 * Adapts an Authentication instance to the engine's AuthenticationBinding interface. The player
 * and state properties read straight through to authentication on every access, so nothing is
 * cached here. signIn and signOut instead launch work in the activity's coroutine scope, which
 * records a breadcrumb and then calls authentication with the activity.
 */
package app.authentication

import androidx.fragment.app.FragmentActivity
import app.engine.EngineMessenger
import app.init.LoggerHolder
import com.ixtenix.engine.authentication.AuthenticationBinding
import com.ixtenix.felis.authentication.Authentication
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import java.util.Objects
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.slf4j.MarkerFactory

class FelisAuthenticationBinding(
    private val activity: FragmentActivity,
    private val activityScope: CoroutineScope,
    private val engineMessenger: EngineMessenger,
    private val authentication: Authentication
) : AuthenticationBinding {

    private val marker = MarkerFactory.getMarker("FelisAuthenticationBinding")

    init {
        // Both registrations pass empty listener objects and use the activity as owner, and they
        // run once per binding instance.
        authentication.addListenerWithOwner(activity, object : Authentication.AuthenticationListener {})
        authentication.addStateListener(activity, object : Authentication.AuthenticationCallback {})
    }

    override val playerDisplayName: String?
        get() = authentication.getPlayerDisplayName()

    override val playerId: String?
        get() = authentication.getPlayerId()

    override val isAvailable: Boolean
        get() = authentication.isAvailable()

    override val isSignOutSupported: Boolean
        get() = authentication.isSignOutSupported()

    override val isSignedIn: Boolean
        get() = authentication.isAuthenticated()

    override fun signIn() {
        // requireNonNull throws NullPointerException when no logger is set, so a missing logger
        // fails here before any coroutine is launched.
        Objects.requireNonNull(LoggerHolder.getLogger())
        // launch returns at once, so isSignedIn may still read the old state right after signIn
        // returns.
        activityScope.launch {
            // The breadcrumb is reported before the call, so it is already recorded if signing in
            // throws.
            FelisErrorReporting.reportBreadcrumb(marker.name, "signIn")
            authentication.signIn(activity)
        }
    }


    override fun signOut() {
        Objects.requireNonNull(LoggerHolder.getLogger())
        activityScope.launch {
            FelisErrorReporting.reportBreadcrumb(marker.name, "signOut")
            authentication.signOut(activity)
        }
    }
}
