package factories

/** The implementation kind an ad adapter is built for: ads.format.AdRequestType under the name its Kotlin callers import. */
typealias AdAdapterFactories = ads.format.AdRequestType
