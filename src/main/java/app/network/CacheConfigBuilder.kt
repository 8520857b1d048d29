package app.network

/** The cache settings of a client setup (ClientSetupBuilder.scopeType); by default the cache is writable. */
class CacheConfigBuilder {
    var isReadOnly: Boolean = false
}
