/*
 * Drives IabDataVisibilityUpdater with a real SharedPreferencesDataProvider and proxy
 * implementations of the environment and the TCF checker, whose answers come from two mutable
 * flags. Each update finishes asynchronously, so updateAndWait polls the group's recorded
 * visibility while idling the main looper and then asserts it. The test flips one flag at a time
 * and checks which keys leave, stay in or return to the default preferences.
 */
package compliance.state

import android.content.Context
import android.os.Looper
import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import advertising.AdvertisingIdInfo
import app.ads.EnvironmentInfo
import app.compliance.data.ComplianceResult
import app.compliance4.ComplianceCheckerProvider
import com.ixtenix.compliance.api.ComplianceChecker
import com.ixtenix.compliance.core.data.internal.sharedpreferences.GroupVisibility
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferenceGroup
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import compliance.vendor.TcfComplianceChecker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

// The IAB data that ad SDKs read from the default preferences is left public only for a TCF
// checker with the age limit passed, the unprotected mode and no system opt-out; otherwise it is
// moved to the private file, where the compliance module still reads it.
@RunWith(RobolectricTestRunner::class)
class IabDataVisibilityTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val defaults = PreferenceManager.getDefaultSharedPreferences(context)
    private val preferences = SharedPreferencesDataProvider(context)
    /**
     * Returned inside AdvertisingIdInfo from fetchConfig; true acts as the system opt-out and
     * sends the TCF group private.
     */
    private var limitAdTracking = false
    /**
     * Returned by checkAgeLimit; false alone makes the TCF group private.
     */
    private var ageLimitPassed = true

    /**
     * Only fetchConfig answers; every other EnvironmentInfo call returns null.
     */
    private val environment = Proxy.newProxyInstance(EnvironmentInfo::class.java.classLoader, arrayOf(EnvironmentInfo::class.java)) { _, method, _ ->
        if (method.name == "fetchConfig") AdvertisingIdInfo("ad-id", limitAdTracking) else null
    } as EnvironmentInfo
    /**
     * The proxy implements TcfComplianceChecker, the checker type the public case needs; only
     * checkAgeLimit answers, using the current flag.
     */
    private val tcfChecker = Proxy.newProxyInstance(ComplianceChecker::class.java.classLoader, arrayOf(TcfComplianceChecker::class.java)) { _, method, _ ->
        if (method.name == "checkAgeLimit") ComplianceResult(ageLimitPassed) else null
    } as ComplianceChecker
    private val updater = IabDataVisibilityUpdater(environment, object : ComplianceCheckerProvider {
        override fun getChecker() = tcfChecker
    }, preferences)

    /**
     * Polls for up to 5 s, then asserts, so a group that never reaches the expected visibility
     * fails here.
     */
    private fun updateAndWait(group: SharedPreferenceGroup, expected: GroupVisibility) {
        updater.update()
        val deadline = System.currentTimeMillis() + 5_000
        while (preferences.getGroupVisibility(group) != expected && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(expected, preferences.getGroupVisibility(group))
    }

    @Test
    fun tcfDataStaysPublicOnlyWhileEveryConditionHolds() {
        // commit writes synchronously, so the first update already sees all three keys, including
        // the UNPROTECTED mode.
        defaults.edit().putString("IABTCF_TCString", "tc-string").putString("IABUSPrivacy_String", "1YNN")
            .putString("O7ComplianceEvent_ComplianceMode", "UNPROTECTED").commit()

        // The US privacy string goes private even with every TCF condition met, while the TCF
        // group stays public.
        updateAndWait(SharedPreferenceGroup.IAB_US_PRIVACY_STRING, GroupVisibility.PRIVATE)
        assertEquals(GroupVisibility.PUBLIC, preferences.getGroupVisibility(SharedPreferenceGroup.IAB_TCF))
        assertEquals("tc-string", defaults.getString("IABTCF_TCString", null))
        assertFalse(defaults.contains("IABUSPrivacy_String"))
        // The moved value can still be read back through the provider's preferences for that key.
        assertEquals("1YNN", preferences.getSharedPreferences("IABUSPrivacy_String").getString("IABUSPrivacy_String", null))

        limitAdTracking = true
        // With the opt-out on, the TCF string moves to private too, and its value stays readable
        // there.
        updateAndWait(SharedPreferenceGroup.IAB_TCF, GroupVisibility.PRIVATE)
        assertFalse(defaults.contains("IABTCF_TCString"))
        assertEquals("tc-string", preferences.getSharedPreferences("IABTCF_TCString").getString("IABTCF_TCString", null))

        limitAdTracking = false
        // Clearing the opt-out brings the TCF string back into the default preferences.
        updateAndWait(SharedPreferenceGroup.IAB_TCF, GroupVisibility.PUBLIC)
        assertTrue(defaults.contains("IABTCF_TCString"))

        ageLimitPassed = false
        // A failed age check on its own makes the TCF group private again.
        updateAndWait(SharedPreferenceGroup.IAB_TCF, GroupVisibility.PRIVATE)
    }
}
