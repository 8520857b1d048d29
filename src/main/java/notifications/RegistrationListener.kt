/*
 * Maps the outcome of an AdCallback2 call onto the binding's push-subscription flag; a failure
 * message is ignored.
 */
package notifications

import callbacks.AdCallback2
import com.ixtenix.engine.notifications.NotificationsBindingImpl

internal class RegistrationListener(
    val manager: NotificationsBindingImpl
) : AdCallback2 {

    /**
     * Only success or failure sets the subscribed flag.
     */
    override fun onComplete() {
        manager.setSubscribedToPushNotifications(true)
    }

    override fun onFailed(message: String) {
        manager.setSubscribedToPushNotifications(false)
    }
}
