/*
 * Reads a permission's stored request count on the storage dispatcher and writes back that count
 * plus one, using the same key for both steps.
 */
package app.callbacks4

import androidx.core.content.edit
import com.ixtenix.felis.permissions.Permission
import app.media.util2.permissionRequestCountKey
import kotlinx.coroutines.withContext

suspend fun PermissionRepository.increaseSystemPermissionRequestCount(permission: Permission) =
    withContext(storageDispatcher) {
        val key = permission.permissionRequestCountKey()
        val preferences = preferences.get()
        // A permission with no stored count reads as 0, so its first increment stores 1.
        preferences.getInt(key, 0).let { count ->
            preferences.edit {
                putInt(key, count + 1)
            }
        }
    }
