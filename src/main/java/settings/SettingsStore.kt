package settings

/** The app graph's name for the settings the analytics tracker is handed: the app's "FelisCore" preferences. */
typealias SettingsStore = android.content.SharedPreferences
