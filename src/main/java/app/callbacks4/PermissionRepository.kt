/*
 * Keeps in-memory permission request counts keyed by permission name and clears them whenever a
 * new session starts. It also exposes the preferences and dispatcher that the extension functions
 * use for stored values.
 */
package app.callbacks4

import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.permissions.Permission
import kotlinx.coroutines.CoroutineDispatcher
import deferred.Provider2
import android.content.SharedPreferences
import java.util.HashMap

class PermissionRepository(
    session: Session,
    val preferences: Provider2<SharedPreferences>,
    val storageDispatcher: CoroutineDispatcher,
) {
    val requestCounts: HashMap<String, Int> = HashMap()

    init {
        session.addListener(object : Session.SessionListener {
            override fun onNewSession() {
                // clear all permission request counts
                requestCounts.clear()
            }
        })
    }

    fun incrementSystemPermissionRequestCount(permission: Permission) {
        // A name with no entry starts from 0, so its first call stores 1.
        requestCounts[permission.name] = (requestCounts[permission.name] ?: 0) + 1
    }
}
