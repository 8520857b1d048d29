/*
 * Holds one process-wide ActivityInstanceCache of UserSupportDialogHost values.
 */
package usersupport

import app.util4.ActivityInstanceCache
import userSupport.UserSupportDialogHost

object UserSupportRegistry {
    val messageBus = ActivityInstanceCache<UserSupportDialogHost>()
}
