package config

/** A selector's (AdLoader2's) configuration: its id in the ad unit's selectors, and whether it ranks ad sources. */
class AdLoaderConfig(val id: String, val isRanked: Boolean)
