package app.usersupport

import app.inject.Provider2
import app.messaging.EngineMessenger
import com.ixtenix.engine.usersupport.UserSupportBinding
import plugin.UserSupportPlugin
import usersupport.UserSupport

/**
 * The engine's user-support binding over the activity's user support (UserSupportBridgeProvider
 * gives the one cached for the activity); a new binding on every call.
 */
class UserSupportProvider(
    private val engineMessengerProvider: Provider2<EngineMessenger>,
    private val userSupportProvider: Provider2<out Any?>,
) : Provider2<UserSupportBinding> {
    override fun get(): UserSupportBinding =
        UserSupportPlugin(engineMessengerProvider.get(), userSupportProvider.get() as UserSupport)
}
