package evaluator

import app.ads.EnvironmentInfo
import app.compliance.data.ComplianceResult
import app.compliance.data.ComplianceResult.ConsentReason
import app.compliance.data.VendorInfo
import app.data.ComplianceStore
import app.provider.EvaluatorFactory
import com.ixtenix.compliance.api.ComplianceChecker
import com.ixtenix.compliance.core.analytics.ComplianceMode
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceCheck
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceChecks
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Answers the app's compliance checks from the stored compliance module config: each check of
 * [ComplianceChecker] goes to one result method of the evaluator of the user's regulation, and
 * [createResultForCheck] applies the config's check with the conditions that regulation asks for.
 */
abstract class ComplianceEvaluatorBase(
    val environmentInfo: EnvironmentInfo,
    val persistenceDataController: ComplianceStore,
    val sharedPreferencesData: SharedPreferencesDataProvider,
    val evaluatorFactory: EvaluatorFactory,
) : ComplianceChecker {

    /** Whether the user is known to be of age; an unknown age counts as a minor. */
    val isAdultUser: Boolean
        get() = (sharedPreferencesData.getAge() ?: 0) >= ADULT_AGE

    /** The config's check of that id; null when the config has none. */
    fun getCheckByIdFun(check: ComplianceChecks): ComplianceCheck? =
        persistenceDataController.getModuleConfig().checks?.find { it.id == check.name }

    /**
     * Whether the check's own age limit is passed; null while the config has no such check or the
     * user's age is unknown.
     */
    fun evaluate(check: ComplianceChecks): Boolean? {
        val configCheck = getCheckByIdFun(check) ?: return null
        val ageLimit = configCheck.ageLimit ?: return true
        return sharedPreferencesData.getAge()?.let { it >= ageLimit }
    }

    /** The user's answer to the subject preference [name], a refusal in any collector winning; null while not given. */
    fun preferenceValue(name: String): Boolean? =
        persistenceDataController.getModuleConfig().subjectPreferences?.values
            ?.mapNotNull { it.preferences?.get(name) }?.let { answers -> if (answers.isEmpty()) null else answers.all { it } }

    /** Opt-in: a preference counts as granted only once the user has granted it. */
    open fun isPreferenceGranted(name: String): Boolean = preferenceValue(name) == true

    /** Whether the system's ad-tracking setting (limit ad tracking) lets the user be tracked. */
    fun isSystemConsentGiven(): Boolean =
        !sharedPreferencesData.getSharedPreferences(LIMIT_AD_TRACKING_KEY).getBoolean(LIMIT_AD_TRACKING_KEY, true)

    /**
     * The result of the config's [checkId] check, a missing check putting no condition of its own.
     * The check's age limit always applies; each flag adds one condition, in this order: the app
     * not in protected mode, the system's ad-tracking consent, the check's subject preferences
     * granted, and, for [vendorId], the vendor listed in the check with its preferences granted and
     * its age limit passed.
     */
    fun createResultForCheck(
        checkId: ComplianceChecks,
        checkProtectedMode: Boolean,
        checkSystemConsent: Boolean,
        checkAppConsent: Boolean,
        checkVendorConsent: Boolean,
        checkVendorAgeLimit: Boolean,
        vendorId: String? = null,
    ): ComplianceResult {
        if (checkProtectedMode && sharedPreferencesData.complianceMode == ComplianceMode.PROTECTED) {
            return ComplianceResult(false, ConsentReason.REMOTE_PROTECTED_MODE_ACTIVE)
        }
        val check = getCheckByIdFun(checkId)
        val age = sharedPreferencesData.getAge()
        if (check?.ageLimit != null && (age == null || age < check.ageLimit)) {
            return ComplianceResult(false, ConsentReason.COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED)
        }
        if (checkSystemConsent && !isSystemConsentGiven()) {
            return ComplianceResult(false, ConsentReason.SYSTEM_CONSENT_NOT_GIVEN)
        }
        if (checkAppConsent && check?.preferences.orEmpty().any { !isPreferenceGranted(it) }) {
            return ComplianceResult(false, ConsentReason.APP_CONSENT_NOT_GIVEN)
        }
        if (vendorId != null) {
            val vendor = check?.vendorList?.find { it.id == vendorId }
            if (checkVendorConsent && (vendor == null || vendor.preferences.orEmpty().any { !isPreferenceGranted(it) })) {
                return ComplianceResult(false, ConsentReason.VENDOR_CONSENT_NOT_GIVEN)
            }
            if (checkVendorAgeLimit && vendor?.ageLimit != null && (age == null || age < vendor.ageLimit)) {
                return ComplianceResult(false, ConsentReason.VENDOR_AGE_LIMIT_NOT_PASSED)
            }
        }
        return ComplianceResult(true)
    }

    abstract fun getIabData(vendorId: String): VendorInfo
    abstract fun getDefaultResult(): ComplianceResult
    abstract fun getTrackingResult(vendor: String?): ComplianceResult
    abstract fun getSourceVendorResult(sourceVendorId: String): ComplianceResult
    abstract fun getAnalyticsResult(vendor: String?): ComplianceResult
    abstract fun getGamecenterResult(vendor: String?): ComplianceResult
    abstract fun getVendorResult(vendor: String?): ComplianceResult
    abstract fun getAgeLimitResult(): ComplianceResult
    abstract fun getFallbackResult(): ComplianceResult
    abstract fun getVendorAccessResult(vendorId: String): ComplianceResult
    abstract fun getOptOutResult(vendor: String?): ComplianceResult
    abstract fun getNoticeResult(vendor: String?): ComplianceResult
    abstract fun getRateAppResult(vendor: String?): ComplianceResult
    abstract fun getVendorNames(): String?

    override fun getVendorInfo(vendorId: String): VendorInfo = getIabData(vendorId)
    override fun checkAdvertising(value: String?): ComplianceResult = getTrackingResult(value)
    override fun checkPersonalizedAds(value: String?): ComplianceResult = getOptOutResult(value)
    override fun checkDataSharing(sourceVendorId: String): ComplianceResult = getSourceVendorResult(sourceVendorId)
    override fun checkAnalytics(value: String?): ComplianceResult = getAnalyticsResult(value)
    override fun checkAgeLimit(): ComplianceResult = getAgeLimitResult()
    override fun checkCrossPromotion(value: String?): ComplianceResult = getNoticeResult(value)
    override fun checkUserProfiling(value: String?): ComplianceResult = getOptOutResult(value)
    override fun checkEssentialFeatures(): ComplianceResult = ComplianceResult(true)
    override fun checkPushNotifications(): ComplianceResult = getDefaultResult()
    override fun checkChildMode(): ComplianceResult = ComplianceResult(!isAdultUser)
    override fun checkVendor(vendorId: String): ComplianceResult = getVendorResult(vendorId)
    override fun checkMediation(value: String?): ComplianceResult = getVendorResult(value)
    override fun checkThirdPartySharing(value: String?): ComplianceResult = getSourceVendorResult(value.orEmpty())
    override fun checkInAppPurchases(id: String): ComplianceResult = getFallbackResult()
    override fun checkInterestBasedAds(id: String): ComplianceResult = getOptOutResult(id)
    override fun checkNonKidsContent(id: String): ComplianceResult = getNoticeResult(id)
    override fun checkThirdPartyAnalytics(id: String): ComplianceResult = getVendorAccessResult(id)
    override fun checkThirdPartyUserAccount(id: String): ComplianceResult = getGamecenterResult(id)
    override fun checkRateApp(id: String): ComplianceResult = getRateAppResult(id)
    override fun getState(): StateFlow<ComplianceMode> = MutableStateFlow(sharedPreferencesData.complianceMode)

    companion object {
        const val ADULT_AGE = 18

        /** Kept by the compliance service from the last advertising-id refresh; limited while unknown. */
        const val LIMIT_AD_TRACKING_KEY = "O7Compliance_CachedLimitAdTrackingEnabled"
    }
}
