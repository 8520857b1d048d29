package app.di5

import androidx.fragment.app.FragmentActivity
import app.gameengine.ActivityEngine
import app.inject.ActivityRef
import app.inject.Provider2
import app.messaging.EngineMessenger
import androidx.lifecycle.lifecycleScope
import com.ixtenix.engine.gamecenter.GameCenterBinding
import com.ixtenix.felis.authentication.Authentication
import gameservice.GameService
import gameservice.GameServiceHolder
import java.util.ServiceLoader

class EngineActivityProvider(
    private val activityProvider: ActivityRef,
    private val engineMessengerProvider: Provider2<EngineMessenger>
) : Provider2<GameCenterBinding> {

    /**
     * Builds a new ActivityEngine on every call; the game service is loaded once per activity
     * (the bundled one, found with ServiceLoader, loaded with the activity; null when none is
     * bundled).
     */
    override fun get(): GameCenterBinding {
        val activity = activityProvider.instance as FragmentActivity
        val messenger = engineMessengerProvider.get()
        val authentication = AuthenticationProvider.Holder.INSTANCE.get() as Authentication
        val engineScope = activity.lifecycleScope
        val gameService = GameServiceHolder.provider.getOrCreate(activity) {
            ServiceLoader.load(GameService::class.java).firstOrNull()?.also { it.load(activity) }
        }
        return ActivityEngine(activity, engineScope, messenger, authentication, gameService)
    }
}

/**
 * MainComponentImpl's name for the same provider.
 */
typealias GameCenterProvider = EngineActivityProvider
