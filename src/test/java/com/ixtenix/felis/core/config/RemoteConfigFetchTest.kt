/*
 * Wires the remote config chain by hand from the app's dagger factories, with proxies and fakes
 * for every outside service: storage cache, file store, config cache, request params, post body,
 * downloader, repository and Config. The storage cache is seeded with a config that names the
 * loopback backend as config host and matches the build's version code. Tests watch ConfigState
 * once the resumed lifecycle starts a load. The fakes fix the request's contents: consent gender,
 * a push token, an FR override against the config's DE, no installed apps and a player id. The
 * tests cover a good fetch, waiting for the network, a pending refresh reason and a bad body.
 */
package com.ixtenix.felis.core.config

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import app.ads.EnvironmentInfo
import app.analytics3.LifecycleCallbacks
import app.config.RemoteConfigMetaStore
import app.factories2.ServiceDiscoveryImpl
import app.cutout.CutoutHost
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.data.ConsentData
import com.ixtenix.compliance.api.data.SubjectData
import com.ixtenix.felis.core.info.InstalledAppsProvider
import countrymanager.CountryManager
import engine.Analytics
import app.injection.CacheProvider
import app.injection.RetrofitProvider
import app.injection.StorageCacheDirProvider
import app.net.MoshiJsonCodec
import app.provider.UidRetriever
import app.remoteconfig2.ParseErrorEvent
import application.ApplicationState
import backend.LoopbackBackend
import app.ixbenia.provider.SchedulerProvider
import cache.DiskCache
import com.ixtenix.felis.core.config.domain.ObstructionArea
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.cache.StorageCache
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.squareup.moshi.Moshi
import configmodel.ConfigState
import configmodel.RefreshReason
import configuration.ConfigCacheFactory
import configuration.ConfigDownloaderFactory
import configuration.ConfigFetcherFactory
import configuration.ConfigParamsFactory
import configuration.ConfigRequestParamsFactory
import configuration.ConfigFileStoreFactory
import configuration.ConfigImplFactory
import configuration.RemoteConfigRepositoryImplFactory
import dagger.internal.DoubleCheck
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import modules.ConfigApiFactory
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sdk.common.base.core.analytics.event.LogEvent
import signing.SignatureType
import validation.ConfigValidatorFactory
import zenvario.ZenvaRio
import zenvario.ZenvaRioUserData

// The remote config chain as the app graph wires it, seeded from its cache (which names the
// loopback backend as the config host), refreshed when the app resumes, read through Config.
@RunWith(RobolectricTestRunner::class)
class RemoteConfigFetchTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val backend = LoopbackBackend()
    private val host = "http://127.0.0.1:${backend.port}"
    private val moshi = Moshi.Builder().build()
    /**
     * DoubleCheck.lazy hands every user the same Moshi instance through the codec.
     */
    private val codec = MoshiJsonCodec(DoubleCheck.lazy(Provider { moshi }))
    /**
     * Synchronized, since events can be logged from background threads while the test thread reads
     * the list.
     */
    private val events: MutableList<LogEvent> = java.util.Collections.synchronizedList(mutableListOf())
    private val analytics = object : Analytics {
        override fun logEvent(event: LogEvent) { events += event }
        override fun getAnalyticsId() = "analytics-1"
    }
    /**
     * Main-dispatcher work runs on Robolectric's main looper, so it runs only when the test idles
     * that looper.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    // The registry holds its owner weakly, so the owner is this field.
    private val appState: ApplicationState = object : ApplicationState { override val lifecycle: Lifecycle get() = registry }
    /**
     * The registry starts RESUMED, so the repository sees a resumed app as soon as it is
     * initialized; the tests rely on this to start the first load.
     */
    private val registry: LifecycleRegistry = LifecycleRegistry.createUnsafe(appState).apply { currentState = Lifecycle.State.RESUMED }
    /**
     * The same registry serves as the host lifecycle for service discovery; callback registrations
     * are dropped.
     */
    private val hostsState = object : lifecycle2.LifecycleRegistry {
        override val lifecycle: Lifecycle get() = registry
        override fun registerCallback(callback: Application.ActivityLifecycleCallbacks) = Unit
        override fun unregisterCallback(callback: LifecycleCallbacks) = Unit
    }
    /**
     * networkAvailable and listeners let a test start offline and later announce the network by
     * calling the registered listeners itself.
     */
    private var networkAvailable = true
    private val listeners = mutableListOf<ConnectivityObserver.OnNetworkAvailableListener>()
    private val online = object : ConnectivityObserver {
        override fun isNetworkAvailable() = networkAvailable
        override fun addListener(listener: ConnectivityObserver.OnNetworkAvailableListener) { listeners += listener }
        override fun removeListener(listener: ConnectivityObserver.OnNetworkAvailableListener) { listeners -= listener }
        override fun getNetworkType() = ConnectivityObserver.NetworkType.Wifi
    }
    /**
     * Only these five names answer; any other call throws with the method's name, so a new
     * dependency in the chain fails loudly. The timestamp 1L is the version code that seedCache
     * stores.
     */
    private val environment = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EnvironmentInfo::class.java)) { _, method, _ ->
        when (method.name) {
            "getTimestamp" -> 1L
            "getLibraryVersion" -> "1.0"
            "getInternalStoragePath" -> context.filesDir.path
            "getComplianceCode" -> "ad-1"
            "getCacheDir" -> "/cache"
            else -> throw UnsupportedOperationException(method.name)
        }
    } as EnvironmentInfo
    /**
     * Only generateParams is expected; its appId shows up in the request's query. Either signature
     * method throws if called.
     */
    private val commonParams = object : CommonQueryParamsProvider {
        override suspend fun generateParams(signatureType: SignatureType?) = mapOf<String, Any>("appId" to "app")
        override suspend fun generateSignatureParams(signatureType: SignatureType, timestamp: Long) = throw UnsupportedOperationException()
        override fun buildHeaders(signatureType: SignatureType?, signatureKey: String) = throw UnsupportedOperationException()
    }
    // What the request body is gathered from: consent (gender), push, the country override, the
    // installed apps (none) and the play-time service.
    private fun <T> proxy(type: Class<T>, answer: (String) -> Any?): T =
        type.cast(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(type)) { _, method, _ -> answer(method.name) })
    /**
     * The consent's gender "female" goes out in the body as 2.
     */
    private val consent = proxy(ConsentData::class.java) { if (it == "getSubjectData") SubjectData(gender = "female") else throw UnsupportedOperationException(it) }
    private val compliance = proxy(Compliance::class.java) { if (it == "getConsentData") consent else throw UnsupportedOperationException(it) }
    /**
     * The push fake reports a cutout named "token-1", which the body sends as the pushState token
     * behind a prefix.
     */
    private val push = object : CutoutHost {
        override fun load(arg: Context) = Unit
        override fun hasCutout() = true
        override fun getCutoutName() = "token-1"
    }
    /**
     * The override FR is enabled and differs from the config's DE, so the body carries "FR" as the
     * user's country.
     */
    private val countries = proxy(CountryManager::class.java) {
        when (it) {
            "isCountryCodeOverrideEnabled" -> true
            "getUserCountryCodeOverride" -> "FR"
            "getRemoteConfigCountryCode" -> "DE"
            else -> throw UnsupportedOperationException(it)
        }
    }
    private val installedApps = proxy(InstalledAppsProvider::class.java) {
        if (it == "getInstalledApps") emptyList<Any>() else throw UnsupportedOperationException(it)
    }
    /**
     * The player and group here appear under user.zenvaRio in the body.
     */
    private val zenvaRio = proxy(ZenvaRio::class.java) {
        if (it == "getUserData") ZenvaRioUserData("player-1", "group-1") else throw UnsupportedOperationException(it)
    }
    /**
     * The post-body factory reads this through config!!, so its provider must not be called before
     * config() assigns it on return.
     */
    private var config: Config? = null

    /**
     * Every call throws; the tests pass only as long as the chain never asks for a uid.
     */
    private val uid = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UidRetriever::class.java)) { _, method, _ ->
        throw UnsupportedOperationException(method.name)
    } as UidRetriever
    /**
     * One discovery instance goes to the config cache, the downloader and the repository, so all
     * three share it.
     */
    private val discovery = ServiceDiscoveryImpl(context, hostsState, DoubleCheck.lazy(Provider { context.getSharedPreferences("discovery", 0) }))

    /**
     * DoubleCheck.provider creates the dir and cache once, so seedCache, the config cache and the
     * assertions all use one StorageCache.
     */
    private val cacheDir: Provider<File> = DoubleCheck.provider(StorageCacheDirProvider(Provider { environment }) as Provider<File>)
    private val storageCache: Provider<StorageCache> = DoubleCheck.provider(
        CacheProvider(cacheDir, SchedulerProvider(Provider { Dispatchers.IO }, cacheDir) as Provider<DiskCache>, Provider { CoroutineScope(Dispatchers.IO) }) as Provider<StorageCache>,
    )
    private val fileStore = ConfigFileStoreFactory(Provider { context }, Provider { codec })
    private val configCache = ConfigCacheFactory(storageCache, fileStore, Provider { environment }, Provider { discovery })

    /**
     * Builds the factories in dependency order: retrofit, request params, post body, downloader,
     * repository and Config. Each call builds a new chain over the shared cache and discovery.
     */
    private fun config(): Config {
        val retrofit = RetrofitProvider(Provider { OkHttpClient() }, Provider { moshi })
        val params = ConfigRequestParamsFactory(Provider { compliance }, Provider { environment }, Provider { commonParams }, Provider { Dispatchers.Default })
        val postBody = ConfigFetcherFactory(
            Provider { context }, Provider { environment }, Provider { config!! }, Provider { push }, Provider { countries },
            ConfigParamsFactory(Provider { installedApps }, Provider { Dispatchers.Default }), Provider { analytics },
            Provider { compliance }, Provider { zenvaRio }, Provider { Dispatchers.Default },
        )
        val network = ConfigDownloaderFactory(
            ConfigApiFactory(retrofit), Provider { discovery }, Provider { online }, params, postBody,
            Provider { analytics }, Provider { environment }, Provider { Dispatchers.IO },
        )
        val repository = RemoteConfigRepositoryImplFactory(
            Provider { appState }, network, fileStore, ConfigValidatorFactory.InstanceHolder.INSTANCE, Provider { codec },
            Provider { online }, configCache, Provider { uid }, Provider { environment }, Provider { discovery },
            Provider { analytics }, Provider { scope }, Provider { Dispatchers.Main }, Provider { Dispatchers.Default },
        ).get()
        // The repository is initialized before Config is built over it; with the registry already
        // resumed, this is where the first load can begin.
        repository.initialize()
        // Storing the result lets the post body's provider return it during a load.
        return ConfigImplFactory(Provider { repository }, Provider { scope }).get().also { config = it }
    }

    // The cached config names the loopback backend as its config host; the app version matches.
    private fun seedCache(urls: List<String>) = runBlocking {
        val seeded = "{\"revision\":1,\"serviceDiscovery\":{\"configUrl\":\"$host\"},\"connectivityTest\":{\"urls\":[\"${urls.joinToString("\",\"")}\"]}}"
        storageCache.get().put("remoteConfig", seeded, true)
        // Version code 1 matches the environment's timestamp 1L, so the seeded config counts as
        // cached by this build.
        RemoteConfigMetaStore(context, codec).versionCode = 1L
    }

    // Starts the chain and waits for the load that the resumed app starts to end.
    private fun load(): Pair<Config, ConfigState> {
        val config = config()
        return config to awaitEnd(states(config))
    }

    /**
     * observeForever records every state from the first emission on; the observer is never
     * removed.
     */
    private fun states(config: Config) = mutableListOf<ConfigState>().also { states -> config.getConfigState().observeForever { states += it } }

    private fun awaitEnd(states: List<ConfigState>): ConfigState {
        val deadline = System.currentTimeMillis() + 10_000
        // Waits for up to 10 seconds, idling the main looper 10 ms at a time, until any state
        // other than Loading has arrived.
        while (states.none { it != ConfigState.Loading } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
        // This is the latest state, which is still Loading if the deadline passed first.
        return states.last()
    }

    /**
     * Runs a suspending Config getter on the test thread.
     */
    private fun <T> read(block: suspend () -> T): T = runBlocking { block() }

    @After
    fun stop() = backend.stop()

    @Test
    fun fetchedConfigReachesConfigAndIsCached() {
        seedCache(listOf("http://seed"))
        backend.answer(
            "/rest/talkingFriends/v5",
            "{\"revision\":2,\"ad\":{\"provider\":\"house\"},\"connectivityTest\":{\"urls\":[\"http://fetched\"]}," +
                "\"deviceInfo\":{\"displayObstructions\":{\"orientation\":\"PORTRAIT\",\"enabled\":true," +
                "\"obstructions\":[{\"rect\":\"0 0 100 50\",\"enabled\":true},{\"rect\":\"0  0 1 1\",\"enabled\":true}]}}}",
        )

        val (config, state) = load()

        assertEquals(ConfigState.Loaded, state)
        // The fetched urls replace the seeded ones.
        assertEquals(listOf("http://fetched"), read { config.getConnectivitySettings().urls })
        assertEquals("house", read { config.getAds().provider })
        // Only a rect of four space-separated integers becomes an obstruction area.
        assertEquals(listOf(ObstructionArea(0, 0, 100, 50, true)), read { config.getDeviceSettings().obstructions!!.areas })
        // Exactly one request reached the backend.
        val request = backend.requests.single()
        assertEquals("POST", request.method)
        assertEquals("app", request.query["appId"])
        assertEquals("0", request.query["lU"])
        // adId comes from the environment's compliance code "ad-1".
        assertEquals("ad-1", request.query["adId"])
        // The body carries what RemoteConfigPostBody gathers; the chosen country goes only while it
        // differs from the config's.
        assertEquals(
            "{\"app\":{\"cacheDir\":\"/cache\"},\"installedApps\":[],\"pushState\":{\"enabled\":true,\"token\":\"FCM|token-1\"}," +
                "\"user\":{\"analyticsId\":\"analytics-1\",\"country\":\"FR\",\"gender\":2,\"zenvaRio\":{\"playerId\":\"player-1\",\"userGroup\":\"group-1\"}}}",
            request.body,
        )
        // The next start reads the fetched config from the cache before any download.
        assertTrue(read { storageCache.get().get("remoteConfig")!!.read()!! }.contains("http://fetched"))
    }

    // Offline at resume nothing is asked for; the network coming back while resumed starts the load.
    @Test
    fun loadWaitsForTheNetwork() {
        seedCache(listOf("http://seed"))
        backend.answer("/rest/talkingFriends/v5", "{\"revision\":2,\"connectivityTest\":{\"urls\":[\"http://fetched\"]}}")
        // Offline before config() runs, so the resumed app finds no network when the repository
        // starts.
        networkAvailable = false
        val config = config()
        val states = states(config)
        // A full second of main-looper time passes with no request sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(0, backend.requests.size)

        networkAvailable = true
        // toList() copies the listeners first, since a listener may unregister itself during the
        // callback and change the list mid-loop.
        listeners.toList().forEach { it.onNetworkAvailable() }
        assertEquals(ConfigState.Loaded, awaitEnd(states))
        assertEquals(listOf("http://fetched"), read { config.getConnectivitySettings().urls })
    }

    // A fresh config is kept, unless a refresh reason is pending: then it is sent as gRT and cleared.
    @Test
    fun pendingRefreshReasonForcesALoadAndIsCleared() {
        seedCache(listOf("http://seed"))
        val metadata = RemoteConfigMetaStore(context, codec)
        // A last update of now makes the cached config fresh, so without the pending reason no
        // load would be made.
        metadata.setLastUpdate(System.currentTimeMillis())
        metadata.updatePendingRefreshReasons { it += RefreshReason.ForceRefresh }
        backend.answer("/rest/talkingFriends/v5", "{\"revision\":2}")

        val (_, state) = load()

        assertEquals(ConfigState.Loaded, state)
        // The pending reason's name is sent as the gRT query parameter.
        assertEquals("ForceRefresh", backend.requests.single().query["gRT"])
        // The reason list is empty after the successful load.
        assertEquals(emptyList<RefreshReason>(), metadata.getPendingRefreshReasons())
    }

    @Test
    fun badBodyKeepsTheCachedConfig() {
        seedCache(listOf("http://seed"))
        backend.answer("/rest/talkingFriends/v5", "not json")

        val (config, state) = load()

        assertTrue(state is ConfigState.Failed)
        // The failed parse leaves the seeded urls in place.
        assertEquals(listOf("http://seed"), read { config.getConnectivitySettings().urls })
        // The parse error is logged off the main thread, so it may land just after the state.
        val deadline = System.currentTimeMillis() + 5_000
        // Polls for up to 5 seconds for the ParseErrorEvent, because it may be logged after the
        // Failed state is seen.
        while (events.none { it is ParseErrorEvent } && System.currentTimeMillis() < deadline) Thread.sleep(5)
        assertTrue(events.any { it is ParseErrorEvent })
    }
}
