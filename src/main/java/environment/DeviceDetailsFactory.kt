/*
 * Gives app.ads.AppServiceFactory the graph's name, DeviceDetailsFactory.
 */
package environment

typealias DeviceDetailsFactory = app.ads.AppServiceFactory
