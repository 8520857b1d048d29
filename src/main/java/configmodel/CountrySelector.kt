package configmodel

/**
 * The remote config's country selection: the country it names and whether the user may override it.
 */
class CountrySelector(val countryCode: String? = null, val enabled: Boolean? = null)
