package implementation

/** The factory implementation kinds under the name the Mobvista HB factory imports: ads.format.AdRequestType (as app.ads.factory.AdAdapterFactories). */
typealias AdAdapterFactories = ads.format.AdRequestType
