/*
 * Builds the real OkHttp client from HttpClientProvider and makes one call to check the whole
 * outgoing path: the localhost host is rewritten to the service-discovery base URL, the common
 * query parameters are added, and the user-agent and content-type headers are set. Each
 * collaborator is a small stub. A loopback backend records what arrives, a reflection proxy
 * answers only the user-agent name, and the params provider adds one pair. A probe interceptor,
 * appended to the plug-in list, captures the request in its final form. The backend is stopped
 * after the test so its port is released.
 */
package app.injection

import android.app.Application
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import app.ads.EnvironmentInfo
import app.analytics3.LifecycleCallbacks
import app.factories2.ServiceDiscoveryImpl
import app.network.ContextInterceptor
import backend.LoopbackBackend
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import dagger.internal.DoubleCheck
import java.lang.reflect.Proxy
import java.net.InetAddress
import javax.inject.Provider
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import lifecycle2.LifecycleRegistry
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import signing.SignatureType

@RunWith(RobolectricTestRunner::class)
class HttpClientProviderTest {
    /**
     * The backend's port appears twice: in the base URL stored for discovery and in the localhost
     * URL the test calls.
     */
    private val backend = LoopbackBackend()
    private val context = ApplicationProvider.getApplicationContext<Context>()

    // The base-URL setting of service discovery points the localhost placeholder at the loopback backend.
    private val discovery = ServiceDiscoveryImpl(
        context,
        object : LifecycleRegistry {
            // Reading the lifecycle throws, so the test fails loudly if discovery needs it; only
            // callback registration is tolerated, as a no-op.
            override val lifecycle: Lifecycle get() = throw UnsupportedOperationException()
            override fun registerCallback(callback: Application.ActivityLifecycleCallbacks) = Unit
            override fun unregisterCallback(callback: LifecycleCallbacks) = Unit
        },
        DoubleCheck.lazy(Provider {
            // DoubleCheck.lazy runs this block at most once. It writes the base URL with commit()
            // before handing back the preferences, so the value is already stored when discovery
            // first reads it.
            context.getSharedPreferences("discovery", 0).apply {
                edit().putString("ServiceDiscovery.appBaseUrl", "http://" + InetAddress.getLoopbackAddress().hostAddress + ":" + backend.port).commit()
            }
        }),
    )

    /**
     * Any EnvironmentInfo method other than getUserAgentName throws UnsupportedOperationException
     * with the method's name.
     */
    private val environmentInfo = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EnvironmentInfo::class.java)) { _, method, _ ->
        if (method.name == "getUserAgentName") "TalkingTest/1.0" else throw UnsupportedOperationException(method.name)
    } as EnvironmentInfo

    private val params = object : CommonQueryParamsProvider {
        // This one pair must be merged with the query the URL already carries; the assertion
        // expects both "a" and "u".
        override suspend fun generateParams(signatureType: SignatureType?): Map<String, Any> = mapOf("u" to "uid-1")
        override suspend fun generateSignatureParams(signatureType: SignatureType, timestamp: Long): Map<String, Any> = emptyMap()
        override fun buildHeaders(signatureType: SignatureType?, signatureKey: String): MutableMap<String, Any> = mutableMapOf()
    }

    // A plug-in interceptor (the ContextInterceptor list comes last): it sees the request as it leaves.
    private val sent = mutableListOf<Request>()
    private val probe = object : ContextInterceptor {
        // Loading is a no-op because the probe needs no context.
        override fun load(arg: Context) = Unit
        override fun intercept(chain: Interceptor.Chain): Response = chain.request().also { sent += it }.let(chain::proceed)
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun backendCallGoesThroughHeadersCommonParamsAndServiceDiscovery() {
        // This same dispatcher instance is passed to the client, so its executor can be compared
        // with the client's at the end.
        val network = NetworkExecutorProvider().get()
        val client = HttpClientProvider(
            Provider { network },
            Provider { environmentInfo },
            Provider { discovery },
            Provider { params },
            Provider { InterceptorListProvider(Provider { context }).get() + probe },
        ).get()

        // execute() is synchronous, so the backend and probe have recorded the call by the next
        // line; close() releases the response.
        client.newCall(Request.Builder().url("http://localhost:${backend.port}/rest/data/v3/event?a=1").build()).execute().close()

        // single() fails on zero or several requests, so a retry or an extra call would also fail
        // the test.
        val request = backend.requests.single()
        assertEquals("/rest/data/v3/event", request.path)
        assertEquals(mapOf("a" to "1", "u" to "uid-1"), request.query)
        val out = sent.single()
        // The request was sent to localhost but leaves with the loopback address, which shows the
        // discovery rewrite took place.
        assertEquals(InetAddress.getLoopbackAddress().hostAddress, out.url.host)
        assertEquals("TalkingTest/1.0", out.header("User-Agent"))
        assertEquals("application/json", out.header("Content-Type"))
        // Calls run on the network pool, with 30 s connect and read timeouts.
        assertSame((network as ExecutorCoroutineDispatcher).executor, client.dispatcher.executorService)
        assertEquals(30_000, client.connectTimeoutMillis)
        assertEquals(30_000, client.readTimeoutMillis)
    }
}
