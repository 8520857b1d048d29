/*
 * Compliance evaluator that denies nearly every check with one shared protected-mode result. Only
 * Gamecenter, the age limit and a small vendor whitelist can be allowed, and the last two depend
 * on whether the app was installed from the Play Store and, if so, on isAdultUser. Vendor names
 * are read from the VENDOR_INITIALISATION check.
 */
package compliance.vendor

import android.content.Context
import app.ads.EnvironmentInfo
import app.compliance.data.ComplianceResult
import app.compliance.data.VendorInfo
import app.data.ComplianceStore
import app.provider.EvaluatorFactory
import app.util4.InstallerVerifier
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceChecks
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import evaluator.ComplianceEvaluatorBase

class VendorComplianceEvaluator(
    environmentInfo: EnvironmentInfo,
    persistenceDataController: ComplianceStore,
    sharedPreferencesData: SharedPreferencesDataProvider,
    factory: EvaluatorFactory,
    @JvmField val context: Context
) : ComplianceEvaluatorBase(environmentInfo, persistenceDataController, sharedPreferencesData, factory) {

    /**
     * Vendors whose access follows [isAdultUser] while [InstallerVerifier.isInstalledFromPlayStore] holds.
     */
    @JvmField
    val vendorWhitelist = listOf("TrackingIO", "HuaweiAnalytics", "TiktokApplog")
    /**
     * Shared denial returned by most overrides, with APP_PROTECTED_MODE_ACTIVE as its reason.
     */
    @JvmField
    val defaultResult: ComplianceResult =
        ComplianceResult(
            isAllowed = false,
            reason = ComplianceResult.ConsentReason.APP_PROTECTED_MODE_ACTIVE
        )

    /**
     * Returns the same fixed map for any vendorId: not an IAB vendor, opted out, and age limit not
     * passed.
     */
    override fun getIabData(vendorId: String): VendorInfo {
        return VendorInfo(
            mapOf(
                "isIabVendor" to "false",
                "isSystemOptOut" to "true",
                "isAdvertisingAgeLimitPassed" to "false"
            )
        )
    }

    override fun getDefaultResult(): ComplianceResult {
        return defaultResult
    }

    override fun getTrackingResult(vendor: String?): ComplianceResult {
        return defaultResult
    }

    override fun getSourceVendorResult(sourceVendorId: String): ComplianceResult {
        return defaultResult
    }

    override fun getAnalyticsResult(vendor: String?): ComplianceResult {
        return defaultResult
    }

    override fun getGamecenterResult(vendor: String?): ComplianceResult {
        // Only the exact string Gamecenter is allowed; null or any other name gets the default
        // denial.
        return if (vendor == "Gamecenter") {
            ComplianceResult(isAllowed = true)
        } else {
            defaultResult
        }
    }

    override fun getVendorResult(vendor: String?): ComplianceResult {
        return defaultResult
    }

    override fun getAgeLimitResult(): ComplianceResult {
        // Outside a Play Store install the age limit always passes; inside one, it passes only for
        // an adult user.
        return if (InstallerVerifier.isInstalledFromPlayStore(this.context)) {
            if (isAdultUser) {
                ComplianceResult(isAllowed = true)
            } else {
                defaultResult
            }
        } else {
            ComplianceResult(isAllowed = true)
        }
    }

    override fun getFallbackResult(): ComplianceResult {
        return defaultResult
    }

    override fun getVendorAccessResult(vendorId: String): ComplianceResult {
        // A vendor needs both whitelist membership and a Play Store install; then access equals
        // isAdultUser, so TrackingIO from the Play Store is denied for a non-adult.
        if (!vendorWhitelist.contains(vendorId) || !InstallerVerifier.isInstalledFromPlayStore(this.context)) {
            return defaultResult
        }
        return ComplianceResult(
            isAllowed = isAdultUser
        )
    }

    override fun getOptOutResult(vendor: String?): ComplianceResult {
        return defaultResult
    }

    override fun getNoticeResult(vendor: String?): ComplianceResult {
        return defaultResult
    }

    override fun getRateAppResult(vendor: String?): ComplianceResult {
        return defaultResult
    }

    override fun getVendorNames(): String? {
        var vendorArray: ArrayList<String> = ArrayList()
        // Collects vendor ids in list order and joins them with the default comma-and-space
        // separator, so A and B give "A, B"; an empty list gives an empty string, and a missing
        // check or list gives null.
        getCheckByIdFun(ComplianceChecks.VENDOR_INITIALISATION)?.vendorList?.let { vendors ->
            vendors.forEach { thirdPartyVendor ->
                vendorArray.add(thirdPartyVendor.id)
            }

            return vendorArray.joinToString()
        }

        return null
    }


}
