package app.ads.factory

/** The implementation kind an ad adapter is built for (default, header bidding, renderer...): ads.format.AdRequestType under the name its Kotlin callers import. */
typealias AdAdapterFactories = ads.format.AdRequestType
