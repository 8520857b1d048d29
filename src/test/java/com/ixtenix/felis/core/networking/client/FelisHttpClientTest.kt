package com.ixtenix.felis.core.networking.client

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import app.ixbenia.provider.MemoryCache
import app.net.MoshiJsonCodec
import application.ApplicationState
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.cache.StorageCache
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Url
import signing.SignatureType

@RunWith(RobolectricTestRunner::class)
class FelisHttpClientTest {
    private interface Api {
        @GET
        fun get(@Url url: String): Call<ResponseBody>
    }

    /** A loopback backend: /data answers "v<hit>" and may be cached 60 s; /flaky fails with 500 once, /missing is 404. */
    private val hits = AtomicInteger()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val hit = hits.incrementAndGet()
            val (code, body) = when (exchange.requestURI.path) {
                "/data" -> 200 to "v$hit"
                "/flaky" -> if (hit == 1) 500 to "busy" else 200 to "ok"
                else -> 404 to "none"
            }
            exchange.responseHeaders.add("Cache-Control", "max-age=60")
            exchange.sendResponseHeaders(code, body.length.toLong())
            exchange.responseBody.use { it.write(body.toByteArray()) }
        }
        start()
    }

    @After
    fun stop() = server.stop(0)

    private val api = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}/").build().create(Api::class.java)

    private val app = object : ApplicationState {
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override fun getLifecycle(): Lifecycle = registry
    }

    private val online = object : ConnectivityObserver {
        override fun isNetworkAvailable() = true
        override fun addListener(listener: ConnectivityObserver.OnNetworkAvailableListener) {}
        override fun removeListener(listener: ConnectivityObserver.OnNetworkAvailableListener) {}
        override fun getNetworkType() = ConnectivityObserver.NetworkType.Wifi
    }

    private val noParams = object : CommonQueryParamsProvider {
        override suspend fun generateCommonParams(signatureType: SignatureType) = emptyMap<String, String>()
        override suspend fun generateSignatureParams(signatureType: SignatureType, timestamp: Long) = emptyMap<String, String>()
        override fun buildHeaders(signatureType: SignatureType?, signatureKey: String) = emptyMap<String, Any>()
    }

    private val noStorage = object : StorageCache {
        override suspend fun get(key: String): StorageCache.Entry? = null
        override suspend fun put(key: String, data: String, replace: Boolean, metaData: Map<String, String>?) {}
        override suspend fun remove() {}
    }

    private val client = FelisHttpClientImpl(
        MoshiJsonCodec(Provider { Moshi.Builder().build() }), MemoryCache(), noStorage, app, online, noParams, Dispatchers.IO,
    )

    /** Runs off the main thread, as callers do, while the main looper keeps turning. */
    private fun <T> call(block: suspend () -> T): T {
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        while (!job.isCompleted) shadowOf(Looper.getMainLooper()).idle()
        return runBlocking { job.await() }
    }

    private fun get(path: String, configure: app.network.ClientSetupBuilder.() -> Unit) =
        call { client.execute(RetrofitNetworkCall(api.get(path)), String::class.java, configure).value }

    @Test
    fun aCachedAnswerIsReusedWhileItsMaxAgeLasts() {
        assertEquals("v1", get("data") {})
        assertEquals("v1", get("data") {})
        assertEquals(1, hits.get())
    }

    @Test
    fun serverErrorsAreRetriedAndClientErrorsAreNot() {
        val retrying = NetworkClientFactory().apply { retryEnabled = true; maxRetries = 3 }.build()
        // The retry backoff (1 s) passes on the real clock.
        assertEquals("ok", get("flaky") { client = retrying; configure { enabled = false } })
        assertEquals(2, hits.get())

        val failure = runCatching { get("missing") { client = retrying; configure { enabled = false } } }.exceptionOrNull()
        assertTrue(failure is FelisHttpClient.FelisHttpException)
        assertEquals(3, hits.get())
    }
}
