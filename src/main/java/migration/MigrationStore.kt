/*
 * The app graph's name for obbetor.PreferencesObbeTor, built by MigrationStoreFactory.
 */
package migration

typealias MigrationStore = obbetor.PreferencesObbeTor
