package app.compliance.factory

import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.ixbenia.factory.ComplianceWebAppInterface
import app.provider.ComplianceAppComponent
import app.provider.ComplianceAppComponentImpl
import backend.LoopbackBackend
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.processInForeground
import com.ixtenix.felis.startMainActivity
import com.unity3d.player.UnityPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// From the start: the loaded config hands the user's country to the compliance service, whose
// state update runs its three steps; after the module config, the third fetches the global vendor
// list in the device's language from the compliance backend and stores it, and the preference
// collectors get it with their payload.
@RunWith(RobolectricTestRunner::class)
class ComplianceStartUpdateTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val backend = LoopbackBackend()

    @After
    fun stop() {
        processInForeground(false)
        backend.stop()
        AppComponent.instance = null
        UnityPlayer.sentMessages.clear()
    }

    @Test
    fun theStartFetchesAndStoresTheVendorList() {
        backend.answer(
            "/rest/compliance/v1/vendor-list",
            """{"vendorListVersion":42,"vendors":{"755":{"id":755,"name":"Ad Vendor","purposes":[1,3],"legIntPurposes":[2],"usesCookies":true,"cookieRefresh":null,"usesNonCookieAccess":false}}}""",
        )
        app.startMainActivity(backend = backend)
        processInForeground(true)
        val store = { (ComplianceAppComponent.instance as ComplianceAppComponentImpl).complianceStoreProvider.get() }
        idleUntil { ComplianceAppComponent.instance != null && store().getVendorList().vendorListVersion != null }

        val paths = backend.requests.map { "${it.method} ${it.path}" }
        val fetch = paths.indexOf("GET /rest/compliance/v1/vendor-list")
        assertTrue(paths.toString(), paths.indexOf("POST /rest/compliance/v1/evaluate") in 0 until fetch)
        assertEquals("en", backend.requests[fetch].query["lang"])
        val vendor = store().getVendorList().vendors!!.getValue("755")
        assertEquals(listOf("Ad Vendor", listOf(1, 3), listOf(2), true), listOf(vendor.name, vendor.purposes, vendor.legitimateInterestPurposes, vendor.usesCookies))
        assertEquals(42, store().getPayload().globalVendorList?.vendorListVersion)
    }

    // The preference settings the engine opens (offered once no collector is pending) tell it
    // once that they were collected, when closed and when saved.
    @Test
    fun enginePreferenceSettingsAnswerOnceWhenClosedOrSaved() {
        backend.answer("/rest/compliance/v1/evaluate", """{"regulations":"GDPR","collectors":[{"id":"gdpr","version":"2.1.14","bundleUrl":"https://cdn.invalid/gdpr.zip","pending":false,"settingsOnly":true}]}""")
        val activity = app.startMainActivity(backend = backend)
        processInForeground(true)
        activity.readyToReceiveMessages()
        val compliance = activity.getComplianceManagerWrapper()
        val heard = { UnityPlayer.sentMessages.count { it.method == "_OnUserCompliancePreferencesCollected" } }
        // The update that stored the config was heard of too.
        idleUntil { compliance.canShowCompliancePreferencesSettings() && heard() == 1 }
        fun settingsPage(): ComplianceWebAppInterface {
            compliance.showCompliancePreferencesSettings()
            val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
            val page = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<WebView>().last()
            return shadowOf(page).getJavascriptInterface("complianceBridge") as ComplianceWebAppInterface
        }

        settingsPage().closeWebApp(true)
        idleUntil { heard() == 2 }
        settingsPage().apply { onShown("""{"backgroundColor":"#FFFFFF","payload":"{}"}""") }
            .onResult("""{"id":"gdpr","payload":{"subjectPreferences":{"gdpr":{"preferences":{"analytics":false}}}}}""")
        idleUntil { heard() == 3 }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, heard())
    }
}
