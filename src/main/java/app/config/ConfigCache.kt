package app.config

/**
 * The remote config's cache under the name RemoteConfigRepositoryImpl uses.
 */
typealias ConfigCache = app.remoteconfig.RemoteConfigCache
