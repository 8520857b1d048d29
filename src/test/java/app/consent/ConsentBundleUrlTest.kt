/*
 * Checks the url BundleUrlBuilder gives the compliance web app. It is the bundled asset path while
 * no remote bundle is flagged, and the storage path once the flag is set. Environment and device
 * are reflective proxies answering by method name, and any method not listed fails through
 * error(), so the builder may read only those values.
 */
package app.consent

import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.ads.ConsentSize
import app.ads.DeviceInfo2
import app.ads.EnvironmentInfo
import com.ixtenix.compliance.core.collector.Initiator
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class ConsentBundleUrlTest {
    private inline fun <reified T> answering(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    private val device = answering<DeviceInfo2> { if (it == "getOsVersion") "14" else error(it) }
    private val environment = answering<EnvironmentInfo> {
        when (it) {
            "getDeviceInfo" -> device
            "getBundleId" -> "com.example.app"
            "getSdkName" -> "7.1"
            "getAppLanguage" -> "en"
            "getSessionId" -> null
            "getConsent" -> ConsentSize.LANDSCAPE
            "getUid" -> "u1"
            else -> error(it)
        }
    }
    private val preferences = SharedPreferencesDataProvider(ApplicationProvider.getApplicationContext())

    @Test
    fun collectorUrlPointsAtTheBundledOrDownloadedWebApp() {
        // Passes mode=full and the preference-settings initiator. The subject id becomes the
        // fragment with a trailing slash, ConsentSize.LANDSCAPE becomes o=landscape and the null
        // session id becomes an empty sN.
        val bundled = Uri.parse(BundleUrlBuilder("gdpr", mapOf("mode" to "full"), Initiator.PREFERENCE_SETTINGS, environment, preferences).url)
        assertEquals("/assets/o7compliance/index.html", bundled.path)
        assertEquals("gdpr/", bundled.fragment)
        assertEquals("full", bundled.getQueryParameter("mode"))
        assertEquals(true, bundled.query!!.contains("iS=PREFERENCE_SETTINGS"))
        assertEquals("landscape", bundled.getQueryParameter("o"))
        assertEquals("", bundled.getQueryParameter("sN"))

        // commit() writes the flag synchronously into its own preferences file, so the next
        // builder already reads it.
        preferences.getPreferences("O7Compliance_IsRemoteWebBundleAvailable").edit()
            .putBoolean("O7Compliance_IsRemoteWebBundleAvailable", true).commit()
        val downloaded = Uri.parse(BundleUrlBuilder("gdpr", environmentInfo = environment, sharedPreferencesDataProvider = preferences).url)
        assertEquals("/storage/o7compliance/index.html", downloaded.path)
        // Built without an initiator, the url carries no iS parameter.
        assertEquals(null, downloaded.getQueryParameter("iS"))
    }
}
