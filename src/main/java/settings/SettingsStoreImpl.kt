/*
 * Names Android's SharedPreferences as the settings store implementation type.
 */
package settings

typealias SettingsStoreImpl = android.content.SharedPreferences
