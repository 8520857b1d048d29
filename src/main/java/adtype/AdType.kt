package adtype

/** The ad format enum of the ad contracts (ads.model.AdType), under the name its Kotlin callers import. */
typealias AdType = ads.model.AdType
