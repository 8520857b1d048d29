package com.ixtenix.felis.pushnotifications

import app.AppComponent

/**
 * The app's one PushNotifications: the one the app graph builds, which the push service reads.
 */
object PushNotificationsHolder {
    @Volatile
    var pushNotifications: PushNotifications? = null
        get() = field ?: AppComponent.instance?.pushDispatcher?.get()
}
