package adconfig

/** The SuperAwesome factories' name for the mediation's ad formats. */
typealias AdType = ads.model.AdType
