/*
 * Defines the push contract that the Firebase service calls into with new tokens and incoming
 * messages, while implementations also manage registration, expose its status as a flow and
 * request permission through a listener.
 */
package com.ixtenix.felis.pushnotifications

import ck.PushTarget
import com.ixtenix.felis.core.notifications.NotificationData
import com.ixtenix.felis.permissions.PermissionRequester
import fm.PushConfig
import n30.StateFlow

interface PushNotifications : PushTarget<Unit> {
    val isEnabled: Boolean
    val registrationStatus: StateFlow<Boolean>
    fun updateToken(token: String)
    fun register(enabled: Boolean? = false)
    fun unregister()
    fun updateSettings(pushConfig: PushConfig)
    fun showNotification(notificationData: NotificationData)

    fun requestPermission(callback: PermissionRequester.ResultListener)
}
