/*
 * Compliance policy on PolicyBase whose answers depend on an enabled flag from
 * ComplianceSettingsRepository and on stored consent from the shared preferences provider. Most
 * checks return the fixed protected-mode failure. The exceptions are analytics for a short vendor
 * list, the advertising ID and one social vendor. The flag is read at each call rather than cached
 * here, so the next check sees its current value.
 */
package compliance.policy

import compliance.impl.ComplianceSettingsRepository
import app.advertising.AdvertisingIdInfoManager
import compliance.persistence.PersistenceDataController
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import evaluator.EvaluatorFactory
import checker.PolicyBase
import subjectinfo.ComplianceCheckResult
import subjectinfo.VendorInfo

/**
 * A compliance policy that is settings backed. Defaults to the protected mode result for all checks.
 */
class SettingsBackedPolicy(
    private val settingsRepository: ComplianceSettingsRepository,
    advertisingIdInfoManager: AdvertisingIdInfoManager,
    persistenceDataController: PersistenceDataController,
    sharedPreferencesData: SharedPreferencesDataProvider,
    factory: EvaluatorFactory
) : PolicyBase(
    advertisingIdInfoManager,
    persistenceDataController,
    sharedPreferencesData,
    factory
) {

    /**
     * Only these IDs can pass checkAnalytics; matching is exact and case-sensitive.
     */
    private val trackedVendorIds = listOf(
        "TrackingIO",
        "HuaweiAnalytics",
        "TiktokApplog"
    )

    private val defaultResult =
        ComplianceCheckResult(false, ComplianceCheckResult.Reason.APP_PROTECTED_MODE_ACTIVE)

    /**
     * Returns the same fixed flags for every vendorId, marking each as non-IAB, opted out and not
     * past the advertising age limit.
     */
    override fun getVendorInfo(vendorId: String) = VendorInfo(
        LinkedHashMap<String, String>().apply {
            put("isIabVendor", "false")
            put("isSystemOptOut", "true")
            put("isAdvertisingAgeLimitPassed", "false")
        })

    override fun checkAdvertising(vendorId: String?) = defaultResult

    override fun checkExternalContent() = defaultResult

    override fun checkDataSharing(sourceVendorId: String) = defaultResult
    override fun checkCrashReporting(vendorId: String?) = defaultResult
    override fun checkRemoteConfig(vendorId: String?) = defaultResult

    override fun checkInAppPurchases() = defaultResult
    override fun checkPushNotifications() = defaultResult
    override fun checkUserSupport() = defaultResult

    override fun checkVideoGallery() = defaultResult

    override fun checkRateApp() = defaultResult

    /**
     * For example, TrackingIO with settings enabled passes exactly when consent is stored. With
     * settings disabled it gets the protected-mode result, as any unlisted vendor does.
     */
    override fun checkAnalytics(vendorId: String): ComplianceCheckResult = if (trackedVendorIds.contains(vendorId)) {
        if (settingsRepository.settings.enabled) {
            ComplianceCheckResult(sharedPreferencesData.hasConsent())
        } else {
            defaultResult
        }
    } else {
        defaultResult
    }

    /**
     * Unlike analytics, disabled settings let the advertising ID pass, while enabled settings
     * require consent.
     */
    override fun checkAdvertisingId(): ComplianceCheckResult =
        if (settingsRepository.settings.enabled) {
            if (sharedPreferencesData.hasConsent()) {
                // persistence consent
                ComplianceCheckResult(true)
            } else {
                defaultResult
            }
        } else {
            // Compliance disabled, just pass through
            ComplianceCheckResult(true)
        }

    /**
     * Only the exact ID Gamecenter passes; null or any other vendor gets the default.
     */
    override fun checkSocialService(vendorId: String?) = if (vendorId == "Gamecenter") {
        ComplianceCheckResult(true)
    } else {
        defaultResult
    }
}
