/*
 * Holds one process-wide ActivityInstanceCache of UserStateHolder, shared through this object.
 */
package app.userstate

import app.userstate2.UserStateHolder
import app.util4.ActivityInstanceCache

object RegistryHolder {
    val registry = ActivityInstanceCache<UserStateHolder>()
}
