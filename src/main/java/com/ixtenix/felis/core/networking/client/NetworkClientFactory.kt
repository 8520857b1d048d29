package com.ixtenix.felis.core.networking.client

/**
 * Builds a [NetworkClient]; by default a call is tried once.
 */
class NetworkClientFactory {
    var retryEnabled: Boolean = false
    var maxRetries: Int = 1
    var waitForNetwork: Boolean = false
    var retryListener: NetworkClient.RetryListener? = null

    fun build(): NetworkClient = NetworkClient(retryEnabled, maxRetries, waitForNetwork, retryListener)

    fun create(): NetworkClient = build()
}
