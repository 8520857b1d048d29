package app.network

import com.ixtenix.felis.core.networking.client.NetworkClient
import com.ixtenix.felis.core.networking.client.NetworkClientFactory

class ClientSetupBuilder {
    var config: NetworkConfig? = null
    var client: NetworkClient? = null
    var errorListener: NetworkClient.RetryListener? = null
    var cacheConfig: CacheConfigBuilder? = null

    /**
     * Unset fields fall back to defaults: a config with the builder's flag defaults, and a new
     * factory client that reports each failed attempt to errorListener.
     */
    fun build(): ClientSetup {
        val config = config ?: NetworkConfigBuilder().let { NetworkConfig(it.enabled, it.logging, it.verbose, it.strict) }
        val client = client ?: NetworkClientFactory().apply { retryListener = errorListener }.create()
        return ClientSetup(config, client)
    }

    /**
     * Each call starts again from default flags and replaces any config set earlier.
     */
    fun configure(block: NetworkConfigBuilder.() -> Unit) {
        val builder = NetworkConfigBuilder().apply(block)
        config = NetworkConfig(builder.enabled, builder.logging, builder.verbose, builder.strict)
    }

    /** Each call starts again from the cache defaults and replaces any cache settings set earlier. */
    fun scopeType(block: (CacheConfigBuilder) -> Any?) {
        cacheConfig = CacheConfigBuilder().also { block(it) }
    }
}
