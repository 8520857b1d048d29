package fo

/** The HTML renderer's (ads/rtb/RtbHtmlAd) name for the settings mapper (payload map -> settings). */
typealias SettingsRegistry = mapping.Mappers
