/*
 * Opens the FelisPermissions preferences and, on first use, moves each permission's request count
 * and granted flag out of the old app preferences into them. Migration counts as done once any
 * new-style key exists in the new file.
 */
package app.permissions2

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import advertising.info.EmptyProvider
import app.inject.Provider2
import app.media.util2.permissionGrantedKey
import app.media.util2.permissionRequestCountKey
import app.util2.Migration
import com.ixtenix.felis.permissions.Permission
import felis.compat.appPreferences

/** The key the old app preferences kept a permission's request count under: its system permission. */
private val Permission.key: String get() = manifestPermission

class PermissionsMigrator(private val contextProvider: PermissionsComponent.ConfigHolder) : Provider2<SharedPreferences> {
    override fun get(): SharedPreferences {
        val context = contextProvider.get() as Context
        // Resolves the migration dependency before the preferences are read
        EmptyProvider.Holder.INSTANCE.get() as Migration
        val newPrefs = context.getSharedPreferences("FelisPermissions", Context.MODE_PRIVATE)

        // For example, if the new file holds only one permission's count key, this is true, and no
        // other permission is copied on later calls.
        val isMigrated: Boolean = newPrefs.all.keys
            .any { key ->
                Permission.values()
                    .any { permission ->
                        key == permission.permissionRequestCountKey() ||
                                key == permission.permissionGrantedKey()
                    }
            }

        if (isMigrated) {
            return newPrefs
        }

        val oldPrefs = context.appPreferences

        for (permission in Permission.values()) {
            if (oldPrefs.contains(permission.key)) {
                val key = permission.key
                val count = oldPrefs.getInt(key, 0)
                // The granted flag is stored next to the count, under the manifest name plus
                // _granted. A missing flag migrates as false.
                val granted = oldPrefs.getBoolean("${key}_granted", false)

                newPrefs.edit {
                    putInt(permission.permissionRequestCountKey(), count)
                    putBoolean(permission.permissionGrantedKey(), granted)
                }

                // Old entries are removed only after the new ones are written, and this includes
                // the all-suffixed entry.
                oldPrefs.edit {
                    remove(key)
                    remove("${key}_granted")
                    remove("${key}all")
                }
            }
        }

        return newPrefs
    }
}
