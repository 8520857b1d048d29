/*
 * Runs ServiceDiscoveryImpl against a loopback backend and a host that refuses connections. It
 * checks which base URL is chosen and remembered. The executor from createExecutor reports each
 * failed attempt to a callback and returns the host that worked. getBaseUrl then gives that host,
 * and ServiceDiscoveryInterceptor sends localhost requests to it. A lifecycle fixed at RESUMED and
 * an always-online observer mean the retries wait on neither.
 */
package app.factories2

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.test.core.app.ApplicationProvider
import app.analytics3.LifecycleCallbacks
import app.config.DownloadConfigBodyCoroutine
import callback.PurchaseConfirmationCallback
import app.network.ServiceDiscoveryInterceptor
import backend.LoopbackBackend
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import dagger.internal.DoubleCheck
import fk.PaidUserState
import java.time.Duration
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import lifecycle2.LifecycleRegistry
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ServiceDiscoveryTest {
    private val backend = LoopbackBackend()
    /**
     * The backend's port is picked at run time, so the working host is built from it.
     */
    private val backendHost = "http://127.0.0.1:${backend.port}"
    /**
     * Port 1 on localhost refuses the connection, so this host always fails.
     */
    private val deadHost = "http://localhost:1"
    private val context = ApplicationProvider.getApplicationContext<Context>()

    private val appState = object : LifecycleRegistry {
        // createUnsafe skips the main-thread check, so the state can be set here; the owner hands
        // back this same registry.
        private val registry: androidx.lifecycle.LifecycleRegistry = androidx.lifecycle.LifecycleRegistry.createUnsafe(object : LifecycleOwner { override val lifecycle: Lifecycle get() = registry })
            .apply { currentState = Lifecycle.State.RESUMED }
        override val lifecycle: Lifecycle get() = registry
        override fun registerCallback(callback: Application.ActivityLifecycleCallbacks) = Unit
        override fun unregisterCallback(callback: LifecycleCallbacks) = Unit
    }

    private val online = object : ConnectivityObserver {
        override fun isNetworkAvailable() = true
        override fun addListener(listener: ConnectivityObserver.OnNetworkAvailableListener) = Unit
        override fun removeListener(listener: ConnectivityObserver.OnNetworkAvailableListener) = Unit
        override fun getNetworkType() = ConnectivityObserver.NetworkType.Wifi
    }

    /**
     * Uses the preferences file named discovery, which the second test also writes to directly.
     */
    private val discovery = ServiceDiscoveryImpl(context, appState, DoubleCheck.lazy(Provider { context.getSharedPreferences("discovery", 0) }))

    private val http = OkHttpClient()

    // Fetches the config body from one host, as the remote config download does.
    private val download = object : DownloadConfigBodyCoroutine {
        // A refused connection makes execute throw, and the executor counts that as a failed
        // attempt.
        override suspend fun invoke(hostname: String): String? =
            http.newCall(Request.Builder().url("$hostname/rest/config").build()).execute().use { it.body!!.string() }
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun firstWorkingHostIsRememberedAndServesTheNextCalls() {
        val failures = mutableListOf<String>()
        // The dead host comes first, so the executor has to move on to the backend.
        val executor = discovery.createExecutor(PaidUserState(listOf(deadHost, backendHost)))
        val result = CoroutineScope(Dispatchers.IO).async {
            executor.tryWithBackoff(online, PurchaseConfirmationCallback { attempt, host, _ -> failures += "$attempt $host" }, download)
        }
        // The retries wait for a resumed lifecycle on the main thread.
        while (!result.isCompleted) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))

        assertEquals(backendHost, result.getCompleted().first)
        // Two attempts, numbered from 0, fail on the dead host before the backend answers.
        assertEquals(listOf("0 $deadHost", "1 $deadHost"), failures)
        assertEquals(backendHost, discovery.getBaseUrl())

        // A call to the localhost placeholder goes to the remembered host.
        val hosts = mutableListOf<String>()
        // The second interceptor runs after ServiceDiscoveryInterceptor, so it records the host
        // actually used.
        OkHttpClient.Builder()
            .addInterceptor(ServiceDiscoveryInterceptor(discovery))
            .addInterceptor { chain -> hosts += chain.request().url.host; chain.proceed(chain.request()) }
            .build()
            .newCall(Request.Builder().url("http://localhost:${backend.port}/rest/data").build()).execute().close()
        assertEquals(listOf("127.0.0.1"), hosts)
        // Only the host changes; the backend's last request shows the path kept as it was.
        assertEquals("/rest/data", backend.requests.last().path)
    }

    @Test
    fun withoutARememberedHostTheRegionalDefaultIsUsed() {
        assertEquals(DefaultHostNames.DEFAULT_HOST_NAMES.first(), discovery.getBaseUrl())
        // commit writes at once, so the next getBaseUrl sees the stored host.
        context.getSharedPreferences("discovery", 0).edit().putString("ServiceDiscovery.appBaseUrl", backendHost).commit()
        assertEquals(backendHost, discovery.getBaseUrl())
        // clear forgets the stored host, so the first default comes back.
        discovery.clear()
        assertEquals(DefaultHostNames.DEFAULT_HOST_NAMES.first(), discovery.getBaseUrl())
    }
}
