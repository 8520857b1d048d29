package push

import android.content.SharedPreferences

/** The app graph's names for the push state (the app prefs) and the app's push notifications. */
typealias PushSettings = SharedPreferences

typealias PushSettingsImpl = SharedPreferences

typealias PushRegistration = com.ixtenix.felis.pushnotifications.PushNotifications

typealias PushRegistrationImpl = com.ixtenix.felis.pushnotifications.PushNotificationsImpl
