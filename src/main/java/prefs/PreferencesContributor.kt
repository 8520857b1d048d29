package prefs

/** The app graph's name for one step that carries preferences over when the app's version changes. */
typealias PreferencesContributor = app.util2.Migration
