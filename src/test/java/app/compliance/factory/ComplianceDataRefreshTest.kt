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
import com.ixtenix.felis.idleUntil
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import configmodel.CountrySelector
import hash.Md5Hex
import countrymanager.CountryManagerRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The compliance service hands the user's country to its state update, which fetches the
// module config from the compliance backend (signed POST /rest/compliance/v1/evaluate), stores
// it and tells the listeners; a pending collector keeps the app protected until it is collected.
@RunWith(RobolectricTestRunner::class)
class ComplianceDataRefreshTest {
    private val backend = LoopbackBackend()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun stop() = backend.stop()

    private val hub = ComplianceHub(activity, backend)

    /** Starts the compliance service for a user at home in Germany who chose France; the request it sends. */
    private fun refresh(): Pair<Compliance, List<String>> {
        hub.getSharedPreferences().edit().putString(CountryManagerRepository.userCountryCodeOverrideKey, "FR").commit()
        ServiceLocator.instance = hub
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
        return compliance to heard
    }

    // The updater's parameters go out in the query, with the signature.
    private fun sent(name: String) = evaluation().query[name]

    private fun evaluation() = backend.requests.single { it.path == "/rest/compliance/v1/evaluate" }

    @Test
    fun moduleConfigIsFetchedForTheCountryAndStored() {
        val (compliance, heard) = refresh()

        val request = evaluation()
        assertEquals("POST /rest/compliance/v1/evaluate", "${request.method} ${request.path}")
        assertEquals("DE", sent("hC"))
        // Country selection is on (no selector in remote config): the chosen country goes too.
        assertEquals("FR", sent("cCO"))
        assertEquals("FR", sent("regionOverride"))
        // Signed by the app: MD5 of the user id, the time sent and the updater's key.
        assertEquals(Md5Hex.md5Hex("u1${request.query["t"]}883632bf-f1c6-48ae-8205-9c6e70bf57ba"), request.query["s"])
        assertEquals(listOf("saved", "collection ready"), heard)
        // The app's version code is recorded once the update went through.
        assertEquals(7L, SharedPreferencesDataProvider(activity).getLong("O7Compliance_LastKnownVersionCode"))
        assertEquals("GDPR", compliance.getConsentData().getSource())
        // The gdpr collector is still pending: protected until it is collected.
        assertFalse(compliance.getChecker().checkPushNotifications().isAllowed)
        assertTrue(compliance.isReady())
    }

    // A new home country whose fetch failed is fetched again by the next update, within the day.
    @Test
    fun aNewCountryIsFetchedAgainAfterAFailedFetch() {
        val (compliance, heard) = refresh()
        val evaluations = { backend.requests.filter { it.path == "/rest/compliance/v1/evaluate" } }
        backend.respond("/rest/compliance/v1/evaluate", 400)
        compliance.addListener(SubjectContext(homeCountry = "AT"))
        idleUntil { evaluations().getOrNull(1)?.code == 400 }
        backend.respond("/rest/compliance/v1/evaluate", 200)
        // Asked again until the failed run has ended: a request while it runs is covered by it.
        val saved = { heard.count { it == "saved" } }
        idleUntil {
            if (saved() < 2) compliance.addListener(SubjectContext(homeCountry = "AT"))
            saved() == 2
        }

        assertEquals(listOf("DE", "AT", "AT"), evaluations().map { it.query["hC"] })
    }

    @Test
    fun countryDataIsSentOnlyWhileTheCountryMayBeChosen() {
        hub.countrySelector = CountrySelector(countryCode = "IT", enabled = false)
        refresh()

        assertEquals("DE", sent("hC"))
        assertNull(sent("cCO"))
        assertNull(sent("regionOverride"))
    }
}
