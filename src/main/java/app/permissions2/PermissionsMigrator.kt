package app.permissions2

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.inject.Provider2
import app.media.util2.AppUtils
import app.callbacks4.Migration
import app.migration.MigrationProvider
import com.ixtenix.felis.permissions.Permission
import felis.compat.getAppPreferences

class PermissionsMigrator(private val contextProvider: PermissionsComponent.ConfigHolder) : Provider2<SharedPreferences> {
    override fun get(): SharedPreferences {
        val context = contextProvider.get() as Context
        // Resolves the migration dependency before the preferences are read
        MigrationProvider.InstanceHolder.instance.get() as Migration
        val newPrefs = context.getSharedPreferences("FelisPermissions", Context.MODE_PRIVATE)

        // A single matching count or granted key marks the whole store as migrated, so after any
        // permission has been copied, later calls copy nothing.
        val isMigrated: Boolean = newPrefs.all.keys
            .any { key ->
                Permission.values()
                    .any { permission ->
                        key == AppUtils.permissionRequestCountKey(permission) ||
                                key == AppUtils.permissionGrantedKey(permission)
                    }
            }

        if (isMigrated) {
            return newPrefs
        }

        val oldPrefs = context.getAppPreferences()

        // Only permissions whose count key exists in the old store are copied; a missing granted
        // flag becomes false.
        for (permission in Permission.values()) {
            if (oldPrefs.contains(permission.key)) {
                val key = permission.key
                val count = oldPrefs.getInt(key, 0)
                val granted = oldPrefs.getBoolean("${key}_granted", false)

                // The new values are written before the old keys are removed, so an interrupted
                // run leaves them in the old store.
                newPrefs.edit {
                    putInt(AppUtils.permissionRequestCountKey(permission), count)
                    putBoolean(AppUtils.permissionGrantedKey(permission), granted)
                }

                oldPrefs.edit {
                    remove(key)
                    remove("${key}_granted")
                    // This key is removed without being copied.
                    remove("${key}all")
                }
            }
        }

        return newPrefs
    }
}
