package attribution

/** The app graph's names for the country manager, its implementation and its override store. */
typealias Attribution = countrymanager.CountryManager

typealias AttributionImpl = countrymanager.CountryManagerImpl

typealias AttributionStorage = countrymanager.CountryManagerRepository
