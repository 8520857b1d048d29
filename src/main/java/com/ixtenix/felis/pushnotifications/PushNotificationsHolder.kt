package com.ixtenix.felis.pushnotifications

/**
 * The app's one PushNotifications, set when the app graph builds it; the push service reads it.
 */
object PushNotificationsHolder {
    @Volatile
    var pushNotifications: PushNotifications? = null
}
