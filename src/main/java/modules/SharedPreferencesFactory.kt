/*
 * Gives app.injection's SharedPreferencesProvider the name SharedPreferencesFactory in this
 * package.
 */
package modules

typealias SharedPreferencesFactory = app.injection.SharedPreferencesProvider
