/*
 * Returns, on the storage dispatcher, the granted flag last stored for a permission, or false if
 * none was ever stored.
 */
package app.callbacks4

import com.ixtenix.felis.permissions.Permission
import app.media.util2.permissionGrantedKey
import kotlinx.coroutines.withContext

suspend fun PermissionRepository.isSystemPermissionGranted(permission: Permission): Boolean =
    withContext(storageDispatcher) {
        preferences.get().getBoolean(permission.permissionGrantedKey(), false)
    }
