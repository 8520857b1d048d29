/*
 * Gives app.ads.SystemFeatureFactory the graph's name, SystemFeaturesFactory.
 */
package environment

typealias SystemFeaturesFactory = app.ads.SystemFeatureFactory
