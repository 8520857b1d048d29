/*
 * One callable whose variant picks what to do with its untyped argument: mark a cache builder
 * read-only, drop a list's first element, signal network availability, set up a network builder's
 * cache and retrying client, or release it. An argument of the wrong type for the variant throws
 * ClassCastException.
 */
package app.videogallery

import app.network.CacheConfigBuilder
import app.network.NetworkConfigBuilder
import caching.CacheSetupLambda
import com.a11.compliance.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.networking.client.ClientConfigBuilder
import release.Releasable
import retry.RetryStrategy

class ConfigureClientLambda(val variant: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (variant) {
            0 -> (value as CacheConfigBuilder).isReadOnly = true
            // An empty list throws IndexOutOfBoundsException here.
            1 -> (value as MutableList<*>).removeAt(0)
            2 -> (value as ConnectivityObserver.OnNetworkAvailableListener).onNetworkAvailable()
            3 -> {
                val builder = value as NetworkConfigBuilder
                builder.cache(CacheSetupLambda(1))
                val clientBuilder = ClientConfigBuilder()
                clientBuilder.retryEnabled = true
                // Int.MAX_VALUE puts no practical cap on the retry count.
                clientBuilder.maxRetries = Int.MAX_VALUE
                clientBuilder.waitForNetwork = true
                clientBuilder.retryStrategy = RetryStrategy.Default()
                builder.clientConfig = clientBuilder.build()
            }
            else -> (value as Releasable).release()
        }
    }
}
