package plugin

import app.compat.runBlockingWithTimeout
import app.engine.EngineMessenger
import com.ixtenix.engine.usersupport.UserSupportBinding
import usersupport.UserSupport

/**
 * The engine's user-support binding over the activity's user support. It registers once, at
 * construction, for pending-message changes, which the user support sends to the engine through
 * the listener's bridge.
 */
class UserSupportPlugin(
    private val engineMessenger: EngineMessenger,
    private val userSupport: UserSupport,
) : UserSupportBinding {

    init {
        userSupport.observePendingMessages(PendingMessageListener(engineMessenger))
    }

    /** Blocks for the answer, at most two seconds. */
    override fun isAvailable() = runBlockingWithTimeout { userSupport.isAvailable() }

    /** The stored pending-message flag. */
    override fun isMessagePending() = runBlockingWithTimeout { userSupport.fetchStatus() }

    override fun showCenter() = userSupport.showCenter()

    override fun showPendingMessage() = userSupport.showDialog()

    /** Where the pending-message changes go: the engine's messenger. */
    class PendingMessageListener(val bridge: EngineMessenger)
}
