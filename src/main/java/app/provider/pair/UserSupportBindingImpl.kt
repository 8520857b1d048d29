/*
 * Connects UserSupport to the engine's UserSupportBinding. At construction it subscribes to
 * pending-message changes and passes each one to the engine as "true" or "false". The two queries
 * block through runBlockingWithTimeout. The two show calls record a breadcrumb before they
 * delegate.
 */
package app.provider.pair

import app.compat.runBlockingWithTimeout
import app.engine.EngineMessenger
import app.usersupport.UserSupport
import com.ixtenix.engine.usersupport.UserSupportBinding
import com.ixtenix.felis.errorreporting.FelisErrorReporting

public class UserSupportBindingImpl(
    private val engineMessenger: EngineMessenger,
    private val userSupport: UserSupport
) : UserSupportBinding {

    init {
        userSupport.addListener(object : UserSupport.Listener {
            override fun onMessagePendingChanged(pending: Boolean) {
                engineMessenger.sendMessage("NativeInterface", "_OnUserSupportMessagePendingChange", pending.toString())
            }
        })
    }

    /**
     * Comparing with true turns a null or false result into false.
     */
    override fun isAvailable() = runBlockingWithTimeout { userSupport.isAvailable() } == true

    override fun isMessagePending() = runBlockingWithTimeout { userSupport.isMessagePending() } == true

    override fun showCenter() {
        FelisErrorReporting.reportBreadcrumb("UserSupportBinding", "showCenter")
        userSupport.showCenter()
    }

    override fun showPendingMessage() {
        FelisErrorReporting.reportBreadcrumb("UserSupportBinding", "showPendingMessage")
        userSupport.showPendingMessage()
    }
}
