package `is`

/** The factory implementation kinds under the name the Supersonic factory imports: ads.format.AdRequestType (as app.ads.factory.AdAdapterFactories). */
typealias AdAdapterFactories = ads.format.AdRequestType
