package app.config

/**
 * The remote config's metadata store under the name RemoteConfigRepositoryImpl uses.
 */
typealias AppMetadata = app.remoteconfig.RemoteConfigStore
