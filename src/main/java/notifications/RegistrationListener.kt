package notifications

import callbacks.AdCallback2
import com.ixtenix.engine.notifications.NotificationsBindingImpl

class RegistrationListener(
    val manager: NotificationsBindingImpl
) : AdCallback2 {

    /**
     * The registration id is not kept; only success or failure sets the subscribed flag.
     */
    override fun onComplete(registrationId: String) {
        manager.setSubscribedToPushNotifications(true)
    }

    override fun onFailed() {
        manager.setSubscribedToPushNotifications(false)
    }
}
