package app.ixbenia.factory

import android.app.Activity
import android.graphics.Color
import android.os.Looper
import android.webkit.WebView
import app.data.MoshiJsonSerializer
import com.squareup.moshi.Moshi
import dagger.internal.DoubleCheck
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConsentWebUiTest {
    private val calls = mutableListOf<String>()
    private val listener = object : ComplianceListener {
        override fun onPreferencesLoaded(jsonData: String) { calls += "loaded $jsonData" }
        override fun onResultReceived(jsonData: String) { calls += "result $jsonData" }
        override fun onClosed() { calls += "closed" }
    }

    private fun bridge(): ComplianceWebAppInterface {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val serializer = MoshiJsonSerializer(DoubleCheck.lazy { Moshi.Builder().build() })
        return ComplianceWebAppInterface(activity, WebView(activity), """{"regulation":"GDPR"}""", listener, Dispatchers.Main, serializer)
    }

    @Test
    fun webAppCallsReachTheListenerAndModuleDataGoesBackToThePage() {
        val bridge = bridge()

        bridge.onShown("""{"backgroundColor":"#102030","payload":"{\"age\":1}"}""")
        bridge.onResult("""{"accepted":true}""")
        bridge.getComplianceModuleData()
        bridge.closeWebApp(true)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("loaded {\"age\":1}", "result {\"accepted\":true}", "closed"), calls)
        assertEquals(Color.parseColor("#102030"), bridge.backgroundColor)
        assertEquals(
            "compliance.onComplianceModuleData(\"{\\\"regulation\\\":\\\"GDPR\\\"}\");",
            shadowOf(bridge.webView).lastEvaluatedJavascript,
        )
    }

    @Test
    fun anEmptyShownReportIsRejected() {
        val bridge = bridge()

        assertThrows(IllegalStateException::class.java) { bridge.onShown("null") }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), calls)
    }
}
