/*
 * Holds receiver lambdas that configure a network request's caching and retry policy, read a
 * response stream into trimmed text, and switch caching on.
 */
package heartbeat

import java.io.InputStream
import networking2.CacheConfig
import networking2.NetworkRequest
import app.remoteconfig.ConfigLambdas
import com.ixtenix.felis.core.networking.client.RetryBuilder

/**
 * Builds a new retry policy on each application, retrying errors up to Int.MAX_VALUE attempts.
 */
internal val REQUEST_CONFIGURER: NetworkRequest.() -> Unit = {
    cache(ConfigLambdas.cacheConfigurer)
    retryPolicy = RetryBuilder().apply(NETWORK_CHECK_RETRY_POLICY).build()
}

/**
 * use closes the reader even if reading fails.
 */
internal val STRING_READER: InputStream.() -> String = {
    reader().use { it.readText().trim() }
}

internal val CACHE_CONFIGURER: CacheConfig.() -> Unit = {
    enabled = true
}
