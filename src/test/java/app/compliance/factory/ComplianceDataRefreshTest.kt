package app.compliance.factory

import android.app.Activity
import android.os.Looper
import app.ServiceLocator
import app.callbacks2.ComplianceHub
import app.compliance.data.EligibilityChangeType
import app.compliance.data.SubjectContext
import app.prefs.PreferenceChangeListener
import app.provider.ComplianceAppComponent
import backend.LoopbackBackend
import com.ixtenix.compliance.api.Compliance
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// J69: the compliance service hands the user's country to its state update, which fetches the
// module config from the compliance backend (signed POST /rest/compliance/v1/evaluate), stores
// it and tells the listeners; a pending collector keeps the app protected until it is collected.
@RunWith(RobolectricTestRunner::class)
class ComplianceDataRefreshTest {
    private val backend = LoopbackBackend()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun stop() = backend.stop()

    @Test
    fun moduleConfigIsFetchedForTheCountryAndStored() {
        ServiceLocator.instance = ComplianceHub(activity, backend)
        ComplianceAppComponent.instance = null
        backend.answer(
            "/rest/compliance/v1/evaluate",
            """{"regulations":"GDPR","version":"9","collectors":[{"id":"gdpr","version":"2.1.14","bundleUrl":"https://cdn.invalid/gdpr.zip"}]}""",
        )
        val compliance = Compliance.getInstance(activity)
        val heard = mutableListOf<String>()
        compliance.registerCallback(object : PreferenceChangeListener {
            override fun onPreferencesCleared() { heard += "collection ready" }
            override fun onPreferencesChanged(changedPreferences: List<EligibilityChangeType?>) {}
            override fun onPreferencesSaved() { heard += "saved" }
            override fun onPreferencesLoaded() {}
        })

        compliance.addListener(SubjectContext(homeCountry = "DE"))
        val deadline = System.currentTimeMillis() + 10_000
        while ("saved" !in heard && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val request = backend.requests.single()
        assertEquals("POST /rest/compliance/v1/evaluate", "${request.method} ${request.path}")
        // The service's parameters go out as the app's API annotates them (as headers).
        assertEquals("DE", request.query["hC"] ?: request.headers["hc"])
        assertEquals("883632bf-f1c6-48ae-8205-9c6e70bf57ba", request.query["sig"])
        assertEquals(listOf("saved", "collection ready"), heard)
        assertEquals("GDPR", compliance.getConsentData().getSource())
        // The gdpr collector is still pending: protected until it is collected.
        assertFalse(compliance.getChecker().checkPushNotifications().isAllowed)
        assertTrue(compliance.isReady())
    }
}
