/*
 * Callbacks for preference events: cleared, changed with the list of change types, saved and
 * loaded.
 */
package app.prefs

import app.compliance.data.EligibilityChangeType

interface PreferenceChangeListener {
    fun onPreferencesCleared()

    fun onPreferencesChanged(changedPreferences: List<EligibilityChangeType?>)

    fun onPreferencesSaved()

    fun onPreferencesLoaded()
}
