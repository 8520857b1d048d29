package app.prefs2

/** The remote config fetcher's name for the service discovery. */
typealias LogSink = app.factories2.ServiceDiscovery
