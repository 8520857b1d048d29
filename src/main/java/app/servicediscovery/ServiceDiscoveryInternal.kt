package app.servicediscovery

/** The service discovery the HTTP client's interceptor reads, under the name app/service uses. */
typealias ServiceDiscoveryInternal = app.factories2.ServiceDiscovery
