package com.ixtenix.compliance.api

import app.compliance.data.ComplianceResult
import app.compliance.data.VendorInfo
import com.ixtenix.compliance.core.analytics.ComplianceMode
import kotlinx.coroutines.flow.StateFlow

/**
 * Answers whether a feature, or a vendor's use of it, is allowed for the current user.
 */
interface ComplianceChecker {
    fun getVendorInfo(vendorId: String): VendorInfo

    fun checkAdvertising(value: String?): ComplianceResult

    fun checkPersonalizedAds(value: String?): ComplianceResult

    fun checkDataSharing(sourceVendorId: String): ComplianceResult

    fun checkAnalytics(value: String?): ComplianceResult

    fun checkAgeLimit(): ComplianceResult

    fun checkCrossPromotion(value: String?): ComplianceResult

    fun checkUserProfiling(value: String?): ComplianceResult

    fun checkEssentialFeatures(): ComplianceResult

    fun checkPushNotifications(): ComplianceResult

    fun checkChildMode(): ComplianceResult

    fun checkVendor(vendorId: String): ComplianceResult

    fun checkMediation(value: String?): ComplianceResult

    fun checkThirdPartySharing(value: String?): ComplianceResult

    fun checkInAppPurchases(id: String): ComplianceResult

    fun checkInterestBasedAds(id: String): ComplianceResult

    fun checkNonKidsContent(id: String): ComplianceResult

    fun checkThirdPartyAnalytics(id: String): ComplianceResult

    fun checkThirdPartyUserAccount(id: String): ComplianceResult

    fun checkRateApp(id: String): ComplianceResult

    /** The mode the checks answer in now (protected: every check answers as for a protected user). */
    fun getState(): StateFlow<ComplianceMode>
}
