/*
 * Moves a country override from the legacy preferences into the current ones under the
 * repository's key, then deletes the legacy entry so a later run finds nothing to copy.
 */
package countrymanager

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import felis.compat.prefsAndMigrate
import app.util4.LegacyMigrator

class CountryOverrideMigration : LegacyMigrator {
    override fun migrate(appContext: Context, prefs: SharedPreferences, migrationVersion: Long) {
        val legacyPrefs =
            appContext.prefsAndMigrate

        // Only a present legacy key is copied; otherwise the current value stays untouched.
        if (legacyPrefs.contains("ccUserOverride")) {
            prefs.edit {
                putString(
                    CountryManagerRepository.userCountryCodeOverrideKey,
                    legacyPrefs.getString("ccUserOverride", null)
                )
            }
            legacyPrefs.edit {
                remove("ccUserOverride")
            }
        }
    }
}
