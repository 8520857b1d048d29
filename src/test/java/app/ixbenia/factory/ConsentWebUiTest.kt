/*
 * Opens the compliance web app in a Robolectric WebView through ComplianceWebHostImpl and talks to
 * it through the bridge object registered as "complianceBridge". The host loads the assets URL and
 * serves the page itself from its WebViewClient. Bridge reports are forwarded to a
 * ComplianceListener, and updated compliance data is pushed into the page as evaluated JavaScript.
 * On destroy, the host drops both its view and its web app. The host runs on Dispatchers.Main, so
 * the tests idle the main looper before reading the listener's calls.
 */
package app.ixbenia.factory

import android.app.Activity
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import app.ads.EnvironmentInfo
import app.data.MoshiJsonSerializer
import com.squareup.moshi.Moshi
import dagger.internal.DoubleCheck
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class ConsentWebUiTest {
    private val url = "https://appassets.androidplatform.net/assets/o7compliance/index.html#consent/"
    /**
     * Each listener callback is recorded as a string, so one list shows both the order and the
     * payloads.
     */
    private val calls = mutableListOf<String>()
    private val listener = object : ComplianceListener {
        override fun onPreferencesLoaded(jsonData: String) { calls += "loaded $jsonData" }
        override fun onResultReceived(jsonData: String) { calls += "result $jsonData" }
        override fun onClosed() { calls += "closed" }
    }
    /**
     * setup() takes the activity to resumed, so the progress dialog can show on it.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * The environment info proxy fails with IllegalStateException naming any method other than
     * getInternalStoragePath.
     */
    private val host = ComplianceWebHostImpl(
        Proxy.newProxyInstance(EnvironmentInfo::class.java.classLoader, arrayOf(EnvironmentInfo::class.java)) { _, method, _ ->
            check(method.name == "getInternalStoragePath") { method.name }
            activity.filesDir.path
        } as EnvironmentInfo,
        Dispatchers.Main,
    )

    /**
     * A minimal GET main-frame request that carries only the given address, for asking the
     * WebViewClient whether it serves a URL.
     */
    private fun request(address: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(address)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * setViewId is called before initialize so that the created WebView takes id 42. Opening
     * returns the bridge object the host registered on that view.
     */
    private fun open(): ComplianceWebAppInterface {
        host.setViewId(42)
        host.initialize(activity, url, """{"regulation":"GDPR"}""", listener, true, MoshiJsonSerializer(DoubleCheck.lazy { Moshi.Builder().build() }))
        return shadowOf(host.webView).getJavascriptInterface("complianceBridge") as ComplianceWebAppInterface
    }

    @Test
    fun webAppIsLoadedFromTheAssetsAndTalksThroughTheBridge() {
        val bridge = open()
        val webView = host.webView!!
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertEquals(42, webView.id)
        assertTrue(bridge.progressDialog!!.isShowing)
        // The page for the app's own URL is answered locally, and its content calls
        // complianceBridge.onShown; the next line shows that other hosts are left to the network.
        val page = shadowOf(webView).webViewClient.shouldInterceptRequest(webView, request(url))!!
        assertTrue(page.data.bufferedReader().readText().contains("complianceBridge.onShown"))
        assertNull(shadowOf(webView).webViewClient.shouldInterceptRequest(webView, request("https://example.org/")))

        // The payload is a JSON string nested inside JSON, and the listener receives it unwrapped
        // as {"age":1}. The background color is parsed from its hex form.
        bridge.onShown("""{"backgroundColor":"#102030","payload":"{\"age\":1}"}""")
        bridge.onResult("""{"accepted":true}""")
        // The new data is escaped into a string literal and passed to
        // compliance.onComplianceModuleData, as the assertion on the evaluated script shows.
        host.updateComplianceData("""{"regulation":"CCPA"}""")
        bridge.closeWebApp(true)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("loaded {\"age\":1}", "result {\"accepted\":true}", "closed"), calls)
        assertEquals(Color.parseColor("#102030"), bridge.backgroundColor)
        // Closing the web app also dismisses and clears the progress dialog that initialize
        // showed.
        assertNull(bridge.progressDialog)
        assertEquals("compliance.onComplianceModuleData(\"{\\\"regulation\\\":\\\"CCPA\\\"}\");", shadowOf(webView).lastEvaluatedJavascript)

        host.destroyWebView()
        assertNull(host.webView)
        assertNull(host.webApp)
    }

    @Test
    fun anEmptyShownReportOrASecondWebViewIsRefused() {
        val bridge = open()

        // A shown report of JSON null is refused with IllegalStateException rather than being
        // passed on.
        assertThrows(IllegalStateException::class.java) { bridge.onShown("null") }
        // A second initialize while a WebView exists is also refused with IllegalStateException.
        assertThrows(IllegalStateException::class.java) { open() }
        shadowOf(Looper.getMainLooper()).idle()
        // Neither refused call reached the listener.
        assertEquals(emptyList<String>(), calls)
    }
}
