package app.network

import com.ixtenix.felis.core.networking.client.NetworkClient

/**
 * Pairs the config with the client that a single call runs with.
 */
class ClientSetup(
        val config: NetworkConfig,
        val client: NetworkClient
)
