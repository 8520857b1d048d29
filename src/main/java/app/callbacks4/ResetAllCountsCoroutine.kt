/*
 * Forgets a permission's request count on the storage dispatcher, removing both the in-memory
 * session count and the stored preference value.
 */
package app.callbacks4

import androidx.core.content.edit
import com.ixtenix.felis.permissions.Permission
import app.media.util2.permissionRequestCountKey
import kotlinx.coroutines.withContext

suspend fun PermissionRepository.resetAllCounts(permission: Permission) =
    withContext(storageDispatcher) {
        requestCounts.remove(permission.name)
        preferences.get().edit {
            remove(permission.permissionRequestCountKey())
        }
    }
