/*
 * Stores, on the storage dispatcher, whether a permission is granted, under the key that
 * isSystemPermissionGranted reads back.
 */
package app.callbacks4

import androidx.core.content.edit
import com.ixtenix.felis.permissions.Permission
import app.media.util2.permissionGrantedKey
import kotlinx.coroutines.withContext

suspend fun PermissionRepository.setSystemPermissionGranted(
    permission: Permission,
    isGranted: Boolean
) = withContext(storageDispatcher) {
    preferences.get().edit {
        putBoolean(permission.permissionGrantedKey(), isGranted)
    }
}
