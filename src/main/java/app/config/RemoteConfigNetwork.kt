package app.config

/** The remote config repository's name for the remote config's network side. */
typealias RemoteConfigNetwork = app.remoteconfig.RemoteConfigFetcher
