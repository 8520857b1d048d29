/*
 * Gives app.injection's PluginProvider the name StoreInfoFactory in this package.
 */
package modules

typealias StoreInfoFactory = app.injection.PluginProvider
