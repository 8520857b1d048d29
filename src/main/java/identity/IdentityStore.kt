package identity

/** The app graph's name for the service discovery: the backend host the app remembers. */
typealias IdentityStore = app.factories2.ServiceDiscovery

typealias IdentityStoreImpl = app.factories2.ServiceDiscoveryImpl
