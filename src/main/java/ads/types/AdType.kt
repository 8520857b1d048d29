package ads.types

/** The ad format enum of the ad contracts (ads.model.AdType), under the name the config code imports. */
typealias AdType = ads.model.AdType
