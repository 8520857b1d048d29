package compliance.vendor

import app.ads.EnvironmentInfo
import app.compliance.data.ComplianceResult
import app.compliance.data.ComplianceResult.ConsentReason
import app.compliance.data.VendorInfo
import app.data.ComplianceStore
import app.provider.EvaluatorFactory
import com.ixtenix.compliance.core.analytics.ComplianceMode
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceChecks
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import evaluator.ComplianceEvaluatorBase

/**
 * The baseline rules, which COPPA uses as they are: nothing runs while the app is in protected
 * mode, every check's age limit applies, and so do the vendors' age limits and, for ad tracking and
 * personalised ads, the system's ad-tracking setting. The user's own consents are asked by the
 * regulation evaluators that extend this one.
 */
open class BaseComplianceEvaluator(
    environmentInfo: EnvironmentInfo,
    persistenceDataController: ComplianceStore,
    sharedPreferencesData: SharedPreferencesDataProvider,
    evaluatorFactory: EvaluatorFactory,
) : ComplianceEvaluatorBase(environmentInfo, persistenceDataController, sharedPreferencesData, evaluatorFactory) {

    /** What the vendor's SDK is told: whether it is a listed vendor, the system opt-out, the ads age limit. */
    override fun getIabData(vendorId: String): VendorInfo = VendorInfo(
        mapOf(
            "isIabVendor" to (getCheckByIdFun(ComplianceChecks.VENDOR_INITIALISATION)?.vendorList?.any { it.id == vendorId } == true).toString(),
            "isSystemOptOut" to (!isSystemConsentGiven()).toString(),
            "isAdvertisingAgeLimitPassed" to (evaluate(ComplianceChecks.ADVERTISING) != false).toString(),
        )
    )

    /** Features every user may use unless the app is protected (push notifications...). */
    override fun getDefaultResult(): ComplianceResult = if (sharedPreferencesData.complianceMode == ComplianceMode.PROTECTED) {
        ComplianceResult(false, ConsentReason.APP_PROTECTED_MODE_ACTIVE)
    } else {
        ComplianceResult(true)
    }

    /** The advertising id and ad tracking. */
    override fun getTrackingResult(vendor: String?): ComplianceResult =
        createResultForCheck(ComplianceChecks.ADVERTISING, true, true, false, false, true, vendor)

    /** Data sharing with [sourceVendorId]. */
    override fun getSourceVendorResult(sourceVendorId: String): ComplianceResult =
        createResultForCheck(ComplianceChecks.DATA_SHARING, true, false, false, false, true, sourceVendorId)

    /** First-party analytics. */
    override fun getAnalyticsResult(vendor: String?): ComplianceResult =
        createResultForCheck(ComplianceChecks.ANALYTICS, true, false, false, false, false, vendor)

    /** Signing in with a third-party user account (game services). */
    override fun getGamecenterResult(vendor: String?): ComplianceResult =
        createResultForCheck(ComplianceChecks.THIRD_PARTY_USER_ACCOUNT, true, false, false, false, true, vendor)

    /** Starting a vendor's SDK (mediation, web content of a vendor). */
    override fun getVendorResult(vendor: String?): ComplianceResult =
        createResultForCheck(ComplianceChecks.VENDOR_INITIALISATION, true, false, false, false, true, vendor)

    /** Whether the user passed the app's age limit. */
    override fun getAgeLimitResult(): ComplianceResult =
        createResultForCheck(ComplianceChecks.AGE_LIMIT_PASSED, false, false, false, false, false)

    /** In-app purchases. */
    override fun getFallbackResult(): ComplianceResult =
        createResultForCheck(ComplianceChecks.IN_APP_PURCHASES, true, false, false, false, false)

    /** Third-party analytics SDKs. */
    override fun getVendorAccessResult(vendorId: String): ComplianceResult =
        createResultForCheck(ComplianceChecks.THIRD_PARTY_ANALYTICS, true, false, false, false, true, vendorId)

    /** Personalised (interest-based) ads, which the user may opt out of. */
    override fun getOptOutResult(vendor: String?): ComplianceResult =
        createResultForCheck(ComplianceChecks.INTEREST_BASED_ADS, true, true, false, false, true, vendor)

    /** Content not made for kids (cross promotion, external links). */
    override fun getNoticeResult(vendor: String?): ComplianceResult =
        createResultForCheck(ComplianceChecks.NON_KIDS_CONTENT, true, false, false, false, false)

    /** Asking the user to rate the app, with the preferences its check names granted. */
    override fun getRateAppResult(vendor: String?): ComplianceResult =
        createResultForCheck(ComplianceChecks.RATE_APP, true, false, true, false, false)

    /** The vendors the config lets start, comma separated; null when it names none. */
    override fun getVendorNames(): String? =
        getCheckByIdFun(ComplianceChecks.VENDOR_INITIALISATION)?.vendorList?.joinToString { it.id }
}
