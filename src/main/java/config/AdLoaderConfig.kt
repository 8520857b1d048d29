package config

/**
 * A selector's (AdLoader2's) configuration: its id in the ad unit's selectors, and whether it ranks ad
 * sources (the hybrid and header-bidding selectors' types, mediation.MediationType, are ranked).
 */
interface AdLoaderConfig {
    val id: String
    val isRanked: Boolean
}

/** The configuration of a selector that is no hybrid type (the waterfall). */
fun AdLoaderConfig(id: String, isRanked: Boolean): AdLoaderConfig = object : AdLoaderConfig {
    override val id = id
    override val isRanked = isRanked
}
