package app.network

/**
 * Read-only set of the four network flags, built from NetworkConfigBuilder values.
 */
class NetworkConfig(
        val enabled: Boolean,
        val logging: Boolean,
        val verbose: Boolean,
        val strict: Boolean
)
