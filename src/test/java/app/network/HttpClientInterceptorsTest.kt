package app.network

import backend.LoopbackBackend
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import java.net.InetAddress
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import signing.SignatureType

@RunWith(RobolectricTestRunner::class)
class HttpClientInterceptorsTest {
    private val backend = LoopbackBackend()

    private val params = object : CommonQueryParamsProvider {
        override suspend fun generateParams(signatureType: SignatureType?): Map<String, Any> = linkedMapOf("u" to "uid-1", "dW" to 1080)
        override suspend fun generateSignatureParams(signatureType: SignatureType, timestamp: Long): Map<String, Any> = emptyMap()
        override fun buildHeaders(signatureType: SignatureType?, signatureKey: String): MutableMap<String, Any> = mutableMapOf()
    }

    // The order of app/injection/HttpClientProvider: traffic stats, then common query params.
    private val client = OkHttpClient.Builder()
        .addInterceptor(TrafficStatsInterceptor())
        .addInterceptor(CommonQueryParamsInterceptor(params))
        .build()

    private fun get(url: String) = client.newCall(Request.Builder().url(url).build()).execute().close()

    @After
    fun stop() = backend.stop()

    // Calls to localhost get them (FelisHttpClientTest); calls to any other host are left alone.
    @Test
    fun otherHostsDoNotGetTheCommonParams() {
        get("http://${InetAddress.getLoopbackAddress().hostAddress}:${backend.port}/rest/data?a=1")
        assertEquals(mapOf("a" to "1"), backend.requests.single().query)
    }
}
