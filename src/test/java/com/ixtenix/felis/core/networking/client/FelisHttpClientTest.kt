/*
 * Tests FelisHttpClientImpl and the executeSuspend extension on Retrofit calls against a
 * LoopbackBackend. Two tests start the app through FelisInitProvider and InitializationProvider
 * and take their HTTP stack and cache from the graph in AppComponent. The others use a client
 * built by hand, with stubs for lifecycle, connectivity and storage and a stack from
 * HttpClientProvider, RetrofitProvider and ChatServiceProvider. Every call runs on Dispatchers.IO
 * while the main looper is idled. The tests cover parameter signing, answers from the storage
 * cache, error codes, retry only on server errors, strict mode and refusing a Unit result by
 * default.
 */
package com.ixtenix.felis.core.networking.client

import com.ixtenix.felis.core.goOnline
import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import com.ixtenix.felis.core.FelisInitProvider
import app.ads.EnvironmentInfo
import app.analytics3.LifecycleCallbacks
import app.factories2.ServiceDiscoveryImpl
import app.injection.ChatServiceProvider
import app.injection.HttpClientProvider
import app.injection.RetrofitProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import app.ixbenia.provider.MemoryCache
import app.net.MoshiJsonCodec
import app.network.executeSuspend
import application.ApplicationState
import backend.LoopbackBackend
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.cache.StorageCache
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.squareup.moshi.Moshi
import dagger.internal.DoubleCheck
import heartbeat.HeartbeatApi
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.concurrent.Executors
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Before
import com.ixtenix.felis.newProcessLifecycle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import signing.DefaultSignatureGenerator
import signing.SignatureType

@RunWith(RobolectricTestRunner::class)
class FelisHttpClientTest {
    private val backend = LoopbackBackend()

    /**
     * The common params come from buildHeaders with "uid-1", so every call gets u=uid-1. The
     * signature params add s and t in insertion order because of linkedMapOf.
     */
    private val params = object : CommonQueryParamsProvider {
        override suspend fun generateParams(signatureType: SignatureType?): Map<String, Any> = buildHeaders(signatureType, "uid-1")
        override suspend fun generateSignatureParams(signatureType: SignatureType, timestamp: Long): Map<String, Any> = linkedMapOf("s" to DefaultSignatureGenerator(context).generate(signatureType, "uid-1", timestamp), "t" to timestamp)
        override fun buildHeaders(signatureType: SignatureType?, signatureKey: String): MutableMap<String, Any> = linkedMapOf("u" to signatureKey)
    }

    private val context = ApplicationProvider.getApplicationContext<Context>()

    // Service discovery remembers this machine as the backend host.
    private val discovery = ServiceDiscoveryImpl(context, object : lifecycle2.LifecycleRegistry {
        // Throws if read, so the test fails should discovery ever ask for the lifecycle. The
        // callback methods do nothing.
        override val lifecycle: Lifecycle get() = throw UnsupportedOperationException()
        override fun registerCallback(callback: Application.ActivityLifecycleCallbacks) = Unit
        override fun unregisterCallback(callback: LifecycleCallbacks) = Unit
    }, DoubleCheck.lazy(Provider {
        // The preferences are filled when the lazy value is first read, and the backend's port is
        // already fixed by then because backend is initialised first.
        context.getSharedPreferences("discovery", 0).apply { edit().putString("ServiceDiscovery.appBaseUrl", "http://127.0.0.1:${backend.port}").commit() }
    }))

    // Only the user agent is read from the environment by the HTTP stack.
    private val environment = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EnvironmentInfo::class.java)) { _, method, _ ->
        if (method.name == "getUserAgentName") "FelisTest/1.0" else throw UnsupportedOperationException(method.name)
    } as EnvironmentInfo

    // The app's HTTP stack as its providers build it; the base URL's port points at the backend.
    private val okHttp = HttpClientProvider(
        Provider { Executors.newFixedThreadPool(2).asCoroutineDispatcher() },
        Provider { environment }, Provider { discovery }, Provider { params }, Provider { emptyList() },
    ).get()
    /**
     * Retrofit is rebuilt with a base URL on the backend's port, so the provider's own base URL is
     * not what the calls use.
     */
    private val retrofit = RetrofitProvider(Provider { okHttp }, Provider { Moshi.Builder().build() }).get()
        .newBuilder().baseUrl("http://localhost:${backend.port}/").build()
    private val api = ChatServiceProvider(Provider { retrofit }).get()

    private val appState = object : ApplicationState {
        // createUnsafe skips the main-thread checks, so the state can be set to RESUMED here and
        // read from the IO thread.
        private val registry = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
        override val lifecycle: Lifecycle get() = registry
    }

    /**
     * Always reports an available Wifi network and ignores listeners.
     */
    private val online = object : ConnectivityObserver {
        override fun isNetworkAvailable() = true
        override fun addListener(listener: ConnectivityObserver.OnNetworkAvailableListener) = Unit
        override fun removeListener(listener: ConnectivityObserver.OnNetworkAvailableListener) = Unit
        override fun getNetworkType() = ConnectivityObserver.NetworkType.Wifi
    }

    /**
     * get always misses, and put and remove drop their input, so the hand-built client can answer
     * only from the network or its MemoryCache.
     */
    private val noStorage = object : StorageCache {
        override suspend fun get(key: String): StorageCache.Entry? = null
        override suspend fun put(key: String, data: String, replace: Boolean, metaData: Map<String, String>?) = Unit
        override suspend fun remove() = Unit
    }

    private val client = FelisHttpClientImpl(
        MoshiJsonCodec(DoubleCheck.lazy(Provider { Moshi.Builder().build() })),
        MemoryCache(), noStorage, appState, online, params, Dispatchers.IO,
    )

    // The client waits for a resumed lifecycle on the main thread, so the call runs in the
    // background while the main looper is idled.
    private fun <T> run(block: suspend () -> T): T {
        // runCatching keeps a failure inside the Deferred instead of letting it escape on the IO
        // thread, so the failure can be rethrown on the test thread.
        val result = CoroutineScope(Dispatchers.IO).async { runCatching { block() } }
        // Each turn advances the main looper by 10 ms of virtual time. Without this loop, any step
        // the client posts to the main thread would never run and the call would never complete.
        while (!result.isCompleted) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        // getOrThrow rethrows the block's failure here, which the expected-exception tests depend
        // on.
        return result.getCompleted().getOrThrow()
    }

    // Signed as the app signs a heartbeat of uid-1 at time 5.
    private val signature get() = DefaultSignatureGenerator(context).generate(SignatureType.Heartbeat, "uid-1", 5L)

    /**
     * Builds a new Call on every use because a Retrofit Call can be executed only once.
     */
    private fun heartbeat() = api.sendHeartbeat("req-1", "ad-1", mapOf("s" to signature, "t" to "5"))

    /**
     * The cast lets the tests push process lifecycle events directly.
     */
    private val processLifecycle = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry

    // A new process: the process lifecycle this test moves reaches none of an earlier test's observers.
    @Before
    fun newProcess() = newProcessLifecycle()

    @After
    fun stop() {
        // Moves the process lifecycle off resumed, stops the backend, and clears the graph the
        // start stored so the next start builds its own.
        processLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        backend.stop()
        AppComponent.instance = null
    }

    // A backend call through the app graph that the start builds: its HTTP client, its OkHttp
    // stack (user agent, common params, service discovery) and its Retrofit, whose localhost
    // placeholder is given the backend's port.
    @Test
    fun heartbeatReachesTheBackendWithCommonAndSignatureParams() {
        context.goOnline()
        // The start reads these entries: the discovery base URL pointing at the backend, and the
        // stored uid, which later appears as query u.
        context.getSharedPreferences("FelisCore", Context.MODE_PRIVATE).edit()
            .putString("ServiceDiscovery.appBaseUrl", "http://127.0.0.1:${backend.port}").putString("PreferencesObbeTor.uid", "uid-1").commit()
        Robolectric.setupContentProvider(FelisInitProvider::class.java)
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        // Resuming the process lifecycle lets the client's wait for a resumed lifecycle pass.
        processLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        val graph = AppComponent.get()
        // The base URL uses localhost, yet the Host header asserted below is 127.0.0.1. That shows
        // the stack replaces the host with the stored discovery URL.
        val api = ChatServiceProvider { graph.getNetworkClient().newBuilder().baseUrl("http://localhost:${backend.port}/").build() }.get()

        // A Unit result is accepted here because enabled is set false.
        // callWithoutResponseRefusesTheCache shows the default configuration throws
        // IllegalStateException for Unit.
        run { api.sendHeartbeat("req-1", "ad-1", mapOf("s" to signature, "t" to "5")).executeSuspend(graph.felisHttpClient.get(), Unit::class.java) { configure { enabled = false } } }

        val request = backend.requests.single()
        assertEquals("POST /rest/data/v3/heartbeat-event", "${request.method} ${request.path}")
        // rId, adId, s and t come from the call itself. aId, p and u are the common params the
        // graph's stack adds.
        assertEquals(
            listOf("req-1", "ad-1", signature, "5", "com.ixtenix.talkingtomtimerush", "android", "uid-1"),
            listOf("rId", "adId", "s", "t", "aId", "p", "u").map { request.query[it] },
        )
        assertEquals("127.0.0.1:${backend.port}", request.headers["host"])
        // The graph's own user agent is sent, not the FelisTest/1.0 that the hand-built stack's
        // proxy supplies.
        assertEquals("TimeRush (googleplay/1.0/felis/0)", request.headers["user-agent"])
    }

    // A fresh copy in the start's storage cache answers a cached call when memory has none.
    @Test
    fun freshStorageCopyAnswersWithoutTheNetwork() {
        Robolectric.setupContentProvider(FelisInitProvider::class.java)
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        processLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        val graph = AppComponent.get()
        val call = ChatServiceProvider { graph.getNetworkClient().newBuilder().baseUrl("http://127.0.0.1:${backend.port}/").build() }.get()
            .sendHeartbeat("req-1", "ad-1", mapOf("s" to signature, "t" to "5"))
        // The entry is keyed by the call's full URL and carries metadata mA of 60000. The next
        // call is answered from it, and no request reaches the backend.
        run { graph.storageCache.get().put(call.request().url.toString(), "stored", false, mapOf("mA" to "60000")) }

        assertEquals("stored", run { call.executeSuspend(graph.felisHttpClient.get(), String::class.java) })
        assertTrue(backend.requests.isEmpty())
    }

    @Test
    fun bodyIsReturnedAndParsed() {
        // Asking for a String returns the raw echo body, while asking for a Map parses the same
        // JSON through Moshi.
        val body = run { heartbeat().executeSuspend(client, String::class.java) }
        assertTrue(body, body.startsWith("{\"method\":\"POST\""))
        val parsed = run { heartbeat().executeSuspend(client, Map::class.java) }
        assertEquals("/rest/data/v3/heartbeat-event", parsed["path"])
    }

    @Test
    fun clientErrorFailsWithItsCode() {
        backend.respond("/rest/data/v3/heartbeat-event", 404)
        val error = runCatching { run { heartbeat().executeSuspend(client, String::class.java) } }.exceptionOrNull()
        assertTrue(error is FelisHttpClient.FelisHttpException)
        // The HTTP status travels as the code of the NetworkCallException wrapped inside
        // FelisHttpException.
        assertEquals(404, (error!!.cause as NetworkCall.NetworkCallException).code)
    }

    @Test
    fun aClientErrorIsNotRetried() {
        backend.respond("/rest/data/v3/heartbeat-event", 404)
        // The retrying client allows two retries, yet a 404 still produces a single request.
        val retrying = NetworkClientFactory().apply { retryEnabled = true; maxRetries = 2 }.build()
        runCatching { run { heartbeat().executeSuspend(client, String::class.java) { this.client = retrying } } }
        assertEquals(1, backend.requests.size)
    }

    @Test(expected = IllegalStateException::class)
    fun callWithoutResponseRefusesTheCache() {
        // With the default configuration a Unit result type throws IllegalStateException.
        run { heartbeat().executeSuspend(client, Unit::class.java) }
    }

    @Test(expected = FelisHttpClient.FelisHttpException::class)
    fun strictModeNeverCallsTheNetwork() {
        try {
            // Strict mode must fail with FelisHttpException, and the finally block checks that no
            // request was sent even though the call failed.
            run { heartbeat().executeSuspend(client, String::class.java) { configure { strict = true } } }
        } finally {
            assertTrue(backend.requests.isEmpty())
        }
    }

    @Test
    fun aServerErrorIsRetriedWithAFreshCall() {
        val path = "/rest/data/v3/heartbeat-event"
        backend.respond(path, 500)
        // The backend recovers once the first attempt has failed.
        val retrying = NetworkClientFactory().apply {
            retryEnabled = true
            maxRetries = 2
            // On the first retry the listener switches the backend to 200, so the second attempt
            // succeeds. That attempt reaches the backend as a second recorded request.
            retryListener = NetworkClient.RetryListener { _, _ -> backend.respond(path, 200) }
        }.build()
        // enabled is set false and the retrying client replaces the network client for this call.
        val body = run { heartbeat().executeSuspend(client, String::class.java) { this.client = retrying; configure { enabled = false } } }
        assertTrue(body, body.startsWith("{\"method\":\"POST\""))
        assertEquals(2, backend.requests.size)
    }
}
