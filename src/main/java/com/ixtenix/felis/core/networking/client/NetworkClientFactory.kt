package com.ixtenix.felis.core.networking.client

/**
 * Builds a [NetworkClient]. By default a call runs once, without retries.
 */
class NetworkClientFactory {
    var retryEnabled: Boolean = false
    var maxRetries: Int = 1
    var waitForNetwork: Boolean = false
    var retryListener: NetworkClient.RetryListener? = null

    fun build(): NetworkClient = NetworkClient(retryEnabled, maxRetries, waitForNetwork, retryListener)

    fun create(): NetworkClient = build()
}
