package app.di5

import androidx.fragment.app.FragmentActivity
import app.gameengine.ActivityEngine
import app.inject.ActivityRef
import app.inject.Provider2
import app.messaging.EngineMessenger
import app.provision.TypedProvider
import androidx.lifecycle.lifecycleScope
import com.ixtenix.felis.authentication.Authentication
import gameservice.GameServiceHolder
import navigation.NavigationFactory

class EngineActivityProvider(
    private val activityProvider: ActivityRef,
    private val engineMessengerProvider: TypedProvider<EngineMessenger>
) : Provider2<Any> {

    /**
     * Builds a new ActivityEngine on every call; the game service is created after the navigation
     * factory, which it takes as input.
     */
    override fun get(): Any {
        val activity = activityProvider.instance as FragmentActivity
        val messenger = engineMessengerProvider.get()
        val authentication = AuthenticationProvider.AuthenticationHolder.provider.get() as Authentication
        val engineScope = activity.lifecycleScope
        val navigationFactory = NavigationFactory(activity, 1)
        val gameService = GameServiceHolder.provider.create(activity, navigationFactory)
        return ActivityEngine(activity, engineScope, messenger, authentication, gameService)
    }
}
