/*
 * Gives app.ads.SettingsStoreFactory the graph's name, EnvironmentInfoImplFactory.
 */
package environment

typealias EnvironmentInfoImplFactory = app.ads.SettingsStoreFactory
