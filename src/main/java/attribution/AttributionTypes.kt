package attribution

/**
 * The app graph's names for the country manager and its override store. Its implementation,
 * countrymanager.CountryManagerImpl, stays out: it reads Config.getCountrySelector, a section this
 * version's config parser does not read.
 */
typealias Attribution = countrymanager.CountryManager

typealias AttributionStorage = countrymanager.CountryManagerRepository
