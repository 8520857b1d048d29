/*
 * Tests each regulation's compliance evaluator against one module config held in the mutable
 * `config` field. The anonymous store reads and writes that field, so `answer` and `checker`
 * change what every evaluator sees, including evaluators built earlier in the same test. Shared
 * preferences hold the compliance mode, birth year and limit-ad-tracking flag written by
 * `unprotectedAdult`. The tests change one input at a time and assert which refusal reason comes
 * first, which pins down the order in which conditions are checked.
 */
package compliance.vendor

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.ads.EnvironmentInfo
import app.compliance.data.ComplianceResult
import app.compliance.data.ComplianceResult.ConsentReason
import app.compliance4.ComplianceCheckerFactory
import app.data.ComplianceStore
import app.provider.EvaluatorFactory
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceCheck
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceModuleConfig
import com.ixtenix.compliance.core.data.internal.persistence.model.PreferenceCollectorPayload
import com.ixtenix.compliance.core.data.internal.persistence.model.tcf.GlobalVendorList
import com.ixtenix.compliance.core.data.internal.persistence.model.tcf.NonIabVendor
import com.ixtenix.compliance.core.data.internal.persistence.model.Regulations
import com.ixtenix.compliance.core.data.internal.persistence.model.SubjectPreference
import com.ixtenix.compliance.core.data.internal.persistence.model.ThirdPartyVendor
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import evaluator.ComplianceEvaluatorBase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy
import java.util.Calendar

/** The rules each regulation's evaluator applies to the checks of the stored module config. */
@RunWith(RobolectricTestRunner::class)
class ComplianceEvaluatorsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val preferences = SharedPreferencesDataProvider(context)
    /**
     * Every call on this proxy throws UnsupportedOperationException carrying the method's name, so
     * a test passes only while the paths it exercises never touch EnvironmentInfo.
     */
    private val environment = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EnvironmentInfo::class.java)) { _, m, _ ->
        throw UnsupportedOperationException(m.name)
    } as EnvironmentInfo
    /**
     * AdMob carries a vendor age limit of 16 and RATE_APP a check age limit of 13; the ages the
     * tests pick sit on either side of these limits.
     */
    private var config = ComplianceModuleConfig(
        checks = listOf(
            ComplianceCheck("INTEREST_BASED_ADS", preferences = listOf("advertising"), vendorList = listOf(ThirdPartyVendor("AdMob", ageLimit = 16))),
            ComplianceCheck("THIRD_PARTY_USER_ACCOUNT", preferences = listOf("accounts"), vendorList = listOf(ThirdPartyVendor("Gamecenter"))),
            ComplianceCheck("RATE_APP", ageLimit = 13, preferences = listOf("contact")),
        )
    )
    /**
     * getModuleConfig returns the outer field on every call, so it is never a snapshot; the
     * vendor-list, payload and tag members return only empty or fixed values.
     */
    private val store = object : ComplianceStore {
        override fun getModuleConfig() = config
        override suspend fun saveModuleConfig(moduleConfig: ComplianceModuleConfig) { config = moduleConfig }
        override fun getPayload() = PreferenceCollectorPayload()
        override suspend fun savePayload(payload: PreferenceCollectorPayload) {}
        override suspend fun saveVendorList(vendorList: GlobalVendorList) {}
        override fun getVendorList() = GlobalVendorList()
        override fun getNonIabVendors() = emptyList<NonIabVendor>()
        override fun getTag() = ""
    }

    /**
     * The birth year is the current year minus `age`, so the default of 30 clears both limits,
     * while 15 fails AdMob's 16 and 12 fails RATE_APP's 13.
     */
    private fun unprotectedAdult(age: Int = 30) {
        preferences.putString("O7ComplianceEvent_ComplianceMode", "UNPROTECTED")
        preferences.put("O7Compliance_BirthYear", Calendar.getInstance().get(Calendar.YEAR) - age)
        preferences.put(ComplianceEvaluatorBase.LIMIT_AD_TRACKING_KEY, false)
    }

    private fun answer(vararg answers: Pair<String, Boolean>) {
        // Replaces every subject preference with a single "consent" entry, so each call drops the
        // answers given before it.
        config = config.copy(subjectPreferences = mapOf("consent" to SubjectPreference(mapOf(*answers))))
    }

    /**
     * Inside `apply`, `config` is the test's own field, so the regulation stays in the config
     * after the call; the factory then picks the evaluator from it.
     */
    private fun checker(regulations: Regulations?) =
        ComplianceCheckerFactory(environment, store.apply { config = config.copy(regulations = regulations) }, preferences, EvaluatorFactory(), context).getChecker()

    @Test
    fun personalisedAdsPassEachConditionInTurn() {
        val gdpr = GdprComplianceEvaluator(environment, store, preferences, EvaluatorFactory())
        // No compliance mode or birth year is stored yet, so the evaluator stops at the remote
        // protected mode.
        assertEquals(ComplianceResult(false, ConsentReason.REMOTE_PROTECTED_MODE_ACTIVE), gdpr.checkInterestBasedAds("AdMob"))
        unprotectedAdult(age = 15)
        // Even with an age of 15 failing the vendor limit, tracking turned off is reported first.
        preferences.put(ComplianceEvaluatorBase.LIMIT_AD_TRACKING_KEY, true)
        assertEquals(ConsentReason.SYSTEM_CONSENT_NOT_GIVEN, gdpr.checkInterestBasedAds("AdMob").reason)
        preferences.put(ComplianceEvaluatorBase.LIMIT_AD_TRACKING_KEY, false)
        assertEquals(ConsentReason.APP_CONSENT_NOT_GIVEN, gdpr.checkInterestBasedAds("AdMob").reason)
        answer("advertising" to true)
        // "OtherNetwork" is not in the INTEREST_BASED_ADS vendor list, so it is refused before any
        // age is looked at.
        assertEquals(ConsentReason.VENDOR_CONSENT_NOT_GIVEN, gdpr.checkInterestBasedAds("OtherNetwork").reason)
        // AdMob is listed, but 15 is below its limit of 16.
        assertEquals(ConsentReason.VENDOR_AGE_LIMIT_NOT_PASSED, gdpr.checkInterestBasedAds("AdMob").reason)
        unprotectedAdult()
        assertEquals(ComplianceResult(true), gdpr.checkInterestBasedAds("AdMob"))
        answer("advertising" to false)
        // The refused "advertising" answer also blocks checkPersonalizedAds, even with a null
        // argument.
        assertEquals(ConsentReason.APP_CONSENT_NOT_GIVEN, gdpr.checkPersonalizedAds(null).reason)
    }

    @Test
    fun regulationsAskForDifferentConsents() {
        unprotectedAdult()
        // Nothing answered yet: opt-in regulations refuse personalised ads, CCPA and COPPA do not.
        assertEquals(listOf(false, false, false, true, true), listOf(Regulations.GDPR, Regulations.LGPD, Regulations.PIPL, Regulations.CCPA, Regulations.COPPA)
            .map { checker(it).checkInterestBasedAds("AdMob").isAllowed })
        answer("advertising" to false)
        // An explicit refusal turns CCPA from allow into APP_CONSENT_NOT_GIVEN.
        assertEquals(ConsentReason.APP_CONSENT_NOT_GIVEN, checker(Regulations.CCPA).checkInterestBasedAds("AdMob").reason)
        // PIPL asks consent before a third-party account, GDPR does not.
        assertEquals(listOf(false, true), listOf(Regulations.PIPL, Regulations.GDPR).map { checker(it).checkThirdPartyUserAccount("Gamecenter").isAllowed })
        // Rate app: the rest of the world needs only the check's age limit, the others its preferences too.
        assertEquals(listOf(true, false), listOf(Regulations.ROTW, Regulations.COPPA).map { checker(it).checkRateApp("review").isAllowed })
        unprotectedAdult(age = 12)
        // An age of 12 fails RATE_APP's limit of 13.
        assertEquals(ConsentReason.COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED, checker(Regulations.ROTW).checkRateApp("review").reason)
    }

    @Test
    fun protectedModeOrNoRegulationUsesTheDefaultEvaluator() {
        // Nothing here calls unprotectedAdult, so the app stays in protected mode even though
        // every preference is answered true.
        answer("advertising" to true, "accounts" to true, "contact" to true)
        val protected = checker(Regulations.GDPR)
        assertEquals(VendorComplianceEvaluator::class.java, protected.javaClass)
        assertEquals(ComplianceResult(false, ConsentReason.APP_PROTECTED_MODE_ACTIVE), protected.checkInterestBasedAds("AdMob"))
        // Vendor names match case-sensitively: "Gamecenter" is allowed and "gamecenter" is not.
        assertEquals(listOf(true, false), listOf("Gamecenter", "gamecenter").map { protected.checkThirdPartyUserAccount(it).isAllowed })
        unprotectedAdult()
        // Once unprotected, the regulation picks the evaluator class; a null regulation gets the
        // vendor evaluator, just as protected mode does.
        assertEquals(
            listOf(GdprComplianceEvaluator::class.java, CcpaComplianceEvaluator::class.java, RateAppEvaluator::class.java, BaseComplianceEvaluator::class.java, VendorComplianceEvaluator::class.java),
            listOf(Regulations.GDPR, Regulations.CCPA, Regulations.ROTW, Regulations.COPPA, null).map { checker(it).javaClass },
        )
    }
}
