/*
 * Returns, on the storage dispatcher, the stored request count for a permission, or 0 if none was
 * ever written.
 */
package app.callbacks4

import com.ixtenix.felis.permissions.Permission
import app.media.util2.permissionRequestCountKey
import kotlinx.coroutines.withContext

suspend fun PermissionRepository.getSystemPermissionRequestCount(permission: Permission): Int =
    withContext(storageDispatcher) {
        preferences.get().getInt(permission.permissionRequestCountKey(), 0)
    }
