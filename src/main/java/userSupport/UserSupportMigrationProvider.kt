/*
 * Supplies the user support preferences file, moving the pending-message flag out of the older
 * preferences the first time the new key is missing.
 */
package userSupport

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.activity.injection.Provider2
import felis.compat.prefsAndMigrate
import usersupport.migration.UserSupportMigrationFactory

class UserSupportMigrationProvider(private val contextProvider: UserSupportDialogController.ComponentContextProvider) :
    Provider2<SharedPreferences> {
    override fun get(): SharedPreferences {
        val context = contextProvider.get()
        // Obtains the user support migration dependency
        UserSupportMigrationFactory.InstanceHolder.INSTANCE.get()
        val newPrefs = context.getSharedPreferences("FelisUserSupport", Context.MODE_PRIVATE)
        // The copy runs only while the new key is absent. It always writes the key, as false when
        // the old one was unset, so it runs once.
        if (!newPrefs.contains("shouldShowPendingMessage")) {
            val oldPrefs = context.prefsAndMigrate
            newPrefs.edit {
                putBoolean(
                    "shouldShowPendingMessage",
                    oldPrefs.getBoolean("shouldShowUserSupportPendingMessage", false)
                )
            }
            // The old key is removed only after its value has been copied.
            oldPrefs.edit {
                remove("shouldShowUserSupportPendingMessage")
            }
        }

        return newPrefs
    }
}
