/*
 * Executes network calls behind a two-level cache (memory, then storage) and serializes concurrent
 * requests for the same URL with one mutex per URL. The typed execute checks memory without
 * locking, then, under the lock, checks both caches again, fetches with retry, parses the body and
 * writes the result to both caches with its maximum age. On a network or parse failure with
 * logging enabled, it falls back to any cached copy, however old. The untyped execute only fetches
 * and refuses setups with caching enabled.
 */
package com.ixtenix.felis.core.networking.client

import application.ApplicationState
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.cache.StorageCache
import com.ixtenix.felis.core.networking.client.FelisHttpClient.FelisHttpException
import com.ixtenix.felis.core.networking.client.NetworkCall.NetworkCallException
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import app.net.JsonCodec
import app.net.JsonCodec.CodecException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import app.ixbenia.provider.KeyValueCache
import app.ixbenia.provider.KeyValueCache.Entry
import app.network.ClientSetupBuilder
import app.network.Result as HttpResult
import java.io.IOException

class FelisHttpClientImpl(
    private val jsonParser: JsonCodec,
    private val memoryCache: KeyValueCache,
    private val storageCache: StorageCache,
    private val applicationState: ApplicationState,
    private val connectivityObserver: ConnectivityObserver,
    private val commonQueryParamsProvider: CommonQueryParamsProvider,
    private val networkDispatcher: CoroutineDispatcher,
) : FelisHttpClient {

    private val mutexes = HashMap<String, Mutex>()

    override suspend fun execute(call: NetworkCall, configure: (ClientSetupBuilder.() -> Unit)?) {
        val clientSetup = ClientSetupBuilder().apply { configure?.invoke(this) }.build()
        // There is no response body to cache, so any setup with caching enabled fails with
        // IllegalStateException before a request is made.
        check(!clientSetup.config.enabled) { "Cache is not supported for requests without response" }
        withContext(networkDispatcher) {
            val key = call.buildUrl(commonQueryParamsProvider)
            // Locking the client makes getOrPut on the plain HashMap atomic, so two calls for the
            // same URL always share one Mutex.
            val mutex = synchronized(this@FelisHttpClientImpl) { mutexes.getOrPut(key) { Mutex() } }
            mutex.lock()
            try {
                call.executeWithRetry(
                    applicationState,
                    connectivityObserver,
                    clientSetup.client,
                    false,
                )
            } finally {
                mutex.unlock()
            }
        }
    }

    override suspend fun <T> execute(
        call: NetworkCall,
        clazz: Class<T>,
        configure: (ClientSetupBuilder.() -> Unit)?,
    ): HttpResult<T> {
        val key = call.buildUrl(commonQueryParamsProvider)
        val clientSetup = ClientSetupBuilder().apply { configure?.invoke(this) }.build()
        // This fast path runs before the lock and returns a fresh memory entry, or any memory
        // entry when strict is set.
        if (clientSetup.config.enabled) getValidCache<T>(key, clientSetup.config.strict)?.let {
            return it
        }
        return withContext(networkDispatcher) {
            val mutex = synchronized(this@FelisHttpClientImpl) { mutexes.getOrPut(key) { Mutex() } }
            mutex.lock()
            try {
                // Checking again after taking the lock lets a caller that waited behind a fetch of
                // the same URL reuse that fetch's result instead of sending a second request.
                if (clientSetup.config.enabled) getCache(key, clazz, clientSetup.config.strict)?.let {
                    return@withContext it
                }
                // Strict mode is cache-only: with no cached copy, it fails without any network
                // call.
                if (clientSetup.config.strict) throw FelisHttpException("cache does not exist")
                try {
                    val taskResult = call.executeWithRetry(
                        applicationState,
                        connectivityObserver,
                        clientSetup.client,
                        false,
                    )
                    requireNotNull(taskResult.data) { "Data is null" }.run {
                        // A String target gets the raw body unparsed; a null parse result becomes
                        // a NetworkCallException so it reaches the fallback below.
                        val result = (if (clazz == String::class.java) this else {
                            jsonParser.fromJson(clazz, this)
                        }) ?: throw NetworkCallException("Data can not be parsed")
                        if (clientSetup.config.enabled) {
                            // "mA" holds the maximum cache age in milliseconds
                            val metadata = mapOf("mA" to taskResult.maxCacheTime.toString())
                            // Memory keeps the parsed object, while storage keeps the raw body,
                            // which getStorageCache parses again when it reads it back.
                            memoryCache.put(key, Entry(result, System.currentTimeMillis(), metadata))
                            runCatching {
                                storageCache.put(key, this, clientSetup.config.verbose, metadata)
                            }.onFailure {
                                // IO and security failures while writing to storage are ignored,
                                // so the fetched result is still returned; any other exception
                                // propagates.
                                if (it !is IOException && it !is SecurityException) throw it
                            }
                        }
                        HttpResult(result as T)
                    }
                } catch (e: NetworkCallException) {
                    // Passing force as true accepts a stale entry, which comes back with the stale
                    // flag set.
                    if (clientSetup.config.logging) getCache(
                        key,
                        clazz,
                        true,
                    )?.let { return@withContext it }
                    throw FelisHttpException(e)
                } catch (e: CodecException) {
                    if (clientSetup.config.logging) getCache(
                        key,
                        clazz,
                        true,
                    )?.let { return@withContext it }
                    throw FelisHttpException(e)
                }
            } finally {
                mutex.unlock()
            }
        }
    }

    private fun <T> getValidCache(key: String, force: Boolean) = memoryCache.get<T>(key)?.let {
        val cached =
            (it.metadata?.get("mA")?.let { cacheTime -> System.currentTimeMillis() < it.createdTime + cacheTime.toString().toLong() }
                ?: false)
        // A memory entry with createdTime 1000 and mA "5000" is fresh at now 4000 and returned
        // with the second argument false; at now 7000 it is returned only when force is set, with
        // true. An entry without mA always counts as stale.
        if (force || cached) HttpResult(it.data as T, !cached) else null
    }

    private suspend fun <T> getCache(key: String, clazz: Class<T>, force: Boolean): HttpResult<T>? =
        getValidCache<T>(key, force) ?: runCatching { getStorageCache(key, clazz, force) }.onFailure {
            // IO, security and codec failures from storage count as a cache miss; any other
            // exception is rethrown.
            if (it !is IOException && it !is SecurityException && it !is CodecException) throw it
        }.getOrNull()

    private suspend fun <T> getStorageCache(key: String, clazz: Class<T>, force: Boolean): HttpResult<T>? =
        storageCache.get(key)?.let {
            // Storage age is measured from lastModified; a successful read copies the parsed value
            // into memory with that same timestamp and metadata, so later memory checks keep the
            // entry's original age.
            val cached = (it.metadata?.get("mA")
                ?.let { cacheTime -> System.currentTimeMillis() < it.lastModified + cacheTime.toLong() } ?: false)
            (if (force || cached) it.read()?.let { data ->
                (if (clazz == String::class.java) data as T else jsonParser.fromJson(clazz, data))?.also { result ->
                    memoryCache.put(key, Entry(result, it.lastModified, it.metadata))
                }
            }?.let { res -> HttpResult(res, !cached) } else null)
        }
}
