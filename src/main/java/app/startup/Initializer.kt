/*
 * Loads from a Context, registers or unregisters notifications, and reports whether a given name
 * is allowed.
 */
package app.startup

import android.content.Context
import app.loading.Loader
import app.notification.BaseNotification

interface Initializer : Loader<Context> {
    fun register(notification: BaseNotification)

    fun unregister(notification: BaseNotification)

    fun isAllowed(name: String): Boolean
}
