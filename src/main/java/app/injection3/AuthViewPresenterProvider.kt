/*
 * Builds a fresh PlayerAuthPresenter per get call from the current activity, the engine messenger,
 * the authentication service, a value derived from the activity and the activity's
 * GameCenterHolder entry. All three providers are read before the presenter is constructed.
 */
package app.injection3

import androidx.fragment.app.FragmentActivity
import app.ixbevan.DispatchAction
import app.engine.EngineMessenger
import gamecenter.GameCenterHolder
import app.player.PlayerAuthPresenter
import com.ixtenix.felis.authentication.Authentication

public class AuthViewPresenterProvider(
    @JvmField public val activityProvider: javax.inject.Provider<FragmentActivity>,
    @JvmField public val messengerProvider: javax.inject.Provider<EngineMessenger>,
    @JvmField public val authenticationProvider: javax.inject.Provider<Authentication>
) : dagger.internal.Factory<PlayerAuthPresenter> {

    public override fun get(): PlayerAuthPresenter {
        val activity = activityProvider.get()
        val messenger = messengerProvider.get()
        val authentication = authenticationProvider.get()
        val activityScope = o1.n_2.a(activity)
        // The game-center object comes from a cache keyed by the activity, with a DispatchAction
        // passed alongside it.
        val gameCenter = GameCenterHolder.cache.get(activity, DispatchAction(activity, 5))
        return PlayerAuthPresenter(
            activity,
            activityScope,
            messenger,
            authentication,
            gameCenter
        )
    }
}
