package app.util3

/**
 * The config check RemoteConfigRepositoryImpl is built with; the repository calls nothing on it.
 */
class ConfigMapper
