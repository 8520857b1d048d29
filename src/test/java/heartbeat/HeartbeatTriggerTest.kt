/*
 * Builds the app's HTTP stack from its own providers, aimed at the loopback backend, and drives
 * HeartbeatTriggerImpl with a proxy Session whose id is always 3. The stub services answer only
 * the calls they list and throw on any other. After start() and enable(), the test polls the
 * heartbeat repository until a session id is saved, idling the main looper between polls. It then
 * checks the single request the backend recorded. The listeners the trigger registers are kept, so
 * the test can fire a new-session callback by hand.
 */
package heartbeat

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import app.ads.EnvironmentInfo
import app.analytics3.LifecycleCallbacks
import app.factories2.ServiceDiscoveryImpl
import app.injection.ChatServiceProvider
import app.injection.HttpClientProvider
import app.injection.RetrofitProvider
import app.ixbenia.provider.MemoryCache
import app.net.MoshiJsonCodec
import app.provider.UidRetriever
import application.ApplicationState
import backend.LoopbackBackend
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.cache.StorageCache
import com.ixtenix.felis.core.networking.client.FelisHttpClientImpl
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session
import com.squareup.moshi.Moshi
import configmodel.RequestInfo
import dagger.internal.DoubleCheck
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.concurrent.Executors
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import signing.DefaultSignatureGenerator
import signing.SignatureType

@RunWith(RobolectricTestRunner::class)
class HeartbeatTriggerTest {
    private val backend = LoopbackBackend()
    private val context = ApplicationProvider.getApplicationContext<Context>()

    // The services the heartbeat reads, answering only the members it calls.
    private inline fun <reified T> service(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    private val listeners = mutableListOf<Session.SessionListener>()
    /**
     * getId always returns 3, and addListener stores the listener; any other call throws, so a
     * trigger path that used another Session member would fail the test.
     */
    private val session = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Session::class.java)) { _, method, args ->
        when (method.name) {
            "getId" -> 3L
            "addListener" -> listeners.add(args[0] as Session.SessionListener).let { Unit }
            else -> throw UnsupportedOperationException(method.name)
        }
    } as Session
    private val uid = service<UidRetriever> { Unit }
    /**
     * "req-1" comes back as the "rId" query value.
     */
    private val config = service<Config> { if (it == "getRequestInfo") RequestInfo("req-1") else throw UnsupportedOperationException(it) }
    /**
     * "ad-1" comes back as the "adId" query value.
     */
    private val environment = service<EnvironmentInfo> {
        when (it) {
            "getComplianceCode" -> "ad-1"
            "getUserAgentName" -> "FelisTest/1.0"
            else -> throw UnsupportedOperationException(it)
        }
    }
    private val params = object : CommonQueryParamsProvider {
        // "uid-1" comes back as the "u" query value.
        override suspend fun generateParams(signatureType: SignatureType?): Map<String, Any> = mapOf("u" to "uid-1")
        // The signature is computed from a fixed uid and a timestamp of 5, not from the argument,
        // so the test can compute the expected "s" with the same call; "t" arrives in the query as
        // the string "5".
        override suspend fun generateSignatureParams(signatureType: SignatureType, timestamp: Long): Map<String, Any> =
            mapOf("s" to DefaultSignatureGenerator(context).generate(signatureType, "uid-1", 5L), "t" to 5L)
        override fun buildHeaders(signatureType: SignatureType?, signatureKey: String): MutableMap<String, Any> = mutableMapOf()
    }

    // The app's HTTP stack as its providers build it, pointed at the loopback backend.
    private val discovery = ServiceDiscoveryImpl(context, object : lifecycle2.LifecycleRegistry {
        override val lifecycle: Lifecycle get() = throw UnsupportedOperationException()
        override fun registerCallback(callback: Application.ActivityLifecycleCallbacks) = Unit
        override fun unregisterCallback(callback: LifecycleCallbacks) = Unit
    }, DoubleCheck.lazy(Provider {
        // The base URL is written with commit(), a synchronous write, before the preferences are
        // handed out. DoubleCheck.lazy builds them only once.
        context.getSharedPreferences("discovery", 0).apply { edit().putString("ServiceDiscovery.appBaseUrl", "http://127.0.0.1:${backend.port}").commit() }
    }))
    private val okHttp = HttpClientProvider(
        Provider { Executors.newFixedThreadPool(2).asCoroutineDispatcher() },
        Provider { environment }, Provider { discovery }, Provider { params }, Provider { emptyList() },
    ).get()
    /**
     * Retrofit is rebuilt with the backend's base URL.
     */
    private val retrofit = RetrofitProvider(Provider { okHttp }, Provider { Moshi.Builder().build() }).get()
        .newBuilder().baseUrl("http://localhost:${backend.port}/").build()
    private val appState = object : ApplicationState {
        // createUnsafe skips main-thread checks, and the lifecycle starts RESUMED, which the HTTP
        // client waits for.
        private val registry = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
        override val lifecycle: Lifecycle get() = registry
    }
    /**
     * Always online over Wi-Fi, so no request waits for a network.
     */
    private val online = object : ConnectivityObserver {
        override fun isNetworkAvailable() = true
        override fun addListener(listener: ConnectivityObserver.OnNetworkAvailableListener) = Unit
        override fun removeListener(listener: ConnectivityObserver.OnNetworkAvailableListener) = Unit
        override fun getNetworkType() = ConnectivityObserver.NetworkType.Wifi
    }
    /**
     * Every read misses and every write is discarded, so no response is served from storage.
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

    private val request = NetworkClientFactory(
        Provider { ChatServiceProvider(Provider { retrofit }).get() }, Provider { config },
        Provider { service<Compliance> { throw UnsupportedOperationException(it) } },
        Provider { params }, Provider { environment }, Provider { client },
    ).get()
    /**
     * This is the same "heartbeat" preferences file the test polls.
     */
    private val repository = StorageFactory(Provider { context.getSharedPreferences("heartbeat", 0) }, Provider { Dispatchers.IO }).get()
    private val trigger = HeartbeatTriggerImpl(session, uid, request, repository, DoubleCheck.lazy(Provider { CoroutineScope(Dispatchers.IO) }))

    // The HTTP client waits for a resumed lifecycle on the main thread, so the looper is idled.
    private fun awaitSavedSession(): Long? {
        // Each of up to 500 rounds reads the saved id, advances the main looper by 10 ms and
        // sleeps 10 ms, so the wait lasts about 5 s of real time before giving up with null.
        repeat(500) {
            runBlocking { repository.getLastSessionId() }?.let { return it }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        return null
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun enabledTriggerSendsOneHeartbeatPerSession() {
        trigger.start()
        trigger.enable()
        // The saved id equals the session proxy's id of 3.
        assertEquals(3L, awaitSavedSession())
        // single() fails unless exactly one request reached the backend.
        val sent = backend.requests.single()
        assertEquals("POST /rest/data/v3/heartbeat-event", "${sent.method} ${sent.path}")
        // Each query value traces to a stub: rId from config, adId from the environment, s and t
        // from the signature parameters, u from generateParams.
        assertEquals(mapOf("rId" to "req-1", "adId" to "ad-1", "s" to DefaultSignatureGenerator(context).generate(SignatureType.Heartbeat, "uid-1", 5L), "t" to "5", "u" to "uid-1"), sent.query)
        assertEquals(200, sent.code)

        // The same session again (a new-session callback with an unchanged id) sends nothing more.
        listeners.single().onNewSession()
        // The looper is advanced by 200 ms and the thread sleeps 200 ms, leaving time for any
        // second send before the count is checked.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) }
        Thread.sleep(200)
        assertEquals(1, backend.requests.size)
    }

    // A send the backend refuses is dropped: the session still counts as sent, so it is not retried.
    @Test
    fun refusedHeartbeatStillMarksTheSessionSent() {
        // The backend answers this path with 500.
        backend.respond("/rest/data/v3/heartbeat-event", 500)
        trigger.start()
        trigger.enable()
        // The session id is saved even though the send was refused.
        assertEquals(3L, awaitSavedSession())
        assertEquals("/rest/data/v3/heartbeat-event", backend.requests.first().path)
    }
}
