package com.ixtenix.engine.compliance

import android.app.Activity
import com.ixtenix.compliance.api.data.SubjectData
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import app.compliance.data.EligibilityChangeType
import app.engine.EngineMessenger
import o1.c_2
import o1.m_2
import app.prefs.PreferenceChangeListener
import services.compliance
import services.installedAppsProvider
import java.util.Calendar

/**
 * Forwards compliance queries to the compliance service and reports results to "NativeInterface"
 * through engineMessenger. The preference listener is added in O0 and removed in k, so save and
 * clear events reach the engine only between those two calls.
 */
class ComplianceBindingImpl(private val activity: Activity, lifecycleOwner: m_2, private val engineMessenger: EngineMessenger): ComplianceBinding, PreferenceChangeListener, c_2 {

    init {
        lifecycleOwner.lifecycle.a(this)
    }

    override fun showCompliancePreferencesSettings() {
        reportBreadcrumb("showCompliancePreferencesSettings")
        // The dialog runs on the UI thread. Its completion callback sends the same message with
        // the same empty payload as onPreferencesSaved.
        activity.runOnUiThread { compliance.showConsentPreferencesAlertDialog(activity) { engineMessenger.sendMessage("NativeInterface", "_OnUserCompliancePreferencesCollected", "") } }
    }

    override fun getAdvertisingId(): String {
        reportBreadcrumb("getAdvertisingId")
        // Never returns null. The result is "" when attribution info is null, when limited ad
        // tracking is on, or when the id itself is null.
        var advertisingId = ""
        installedAppsProvider.getAttributionInfoIfNotDisabledAsync()?.also { advertisingIdInfo ->
            if (!advertisingIdInfo.isLimitAdTrackingEnabled) {
                advertisingId = advertisingIdInfo.id ?: ""
            }
        }
        return advertisingId
    }

    override fun collectUserCompliancePreferences() {
        reportBreadcrumb("collectUserCompliancePreferences")
        activity.runOnUiThread { compliance.showAlertToCollectUserPrivacySettings(activity) }
    }

    override fun canShowCompliancePreferencesSettings(): Boolean {
        reportBreadcrumb("canShowCompliancePreferencesSettings")
        return compliance.canShowPreferencesSettings()
    }

    override fun onPreferencesCleared() {
        engineMessenger.sendMessage("NativeInterface", "_OnCompliancePreferenceCollectionReady", "")
    }

    override fun onPreferencesChanged(changedPreferences: List<EligibilityChangeType>) {}

    override fun onPreferencesLoaded() {}

    override fun onPreferencesSaved() {
        engineMessenger.sendMessage("NativeInterface", "_OnUserCompliancePreferencesCollected", "")
    }

    fun getRegulation(): String {
        reportBreadcrumb("getRegulation")
        return compliance.getComplianceData().getRegulation()
    }

    override fun getUserGender(): Int {
        reportBreadcrumb("getUserGender")
        val subjectData = compliance.getComplianceData().getSubjectData(SubjectData.ConsentType.NoVendor)
        // Missing subject data passes null to fromValue. The returned number is the enum ordinal,
        // so it changes if Gender constants are reordered.
        return SubjectData.Gender.fromValue(subjectData?.gender).ordinal
    }

    override fun isAgeGateProcessCompleted(): Boolean {
        reportBreadcrumb("isAgeGateProcessCompleted")
        // True only when age-gate data is present; its contents are not checked.
        return compliance.getComplianceData().getAgeGateData() != null
    }

    override fun getUserAge(): Int {
        reportBreadcrumb("getUserAge")
        // Age comes from calendar years only. A birth year 14 below the current year gives 14,
        // even before the birthday. A missing or non-positive birth year gives 0.
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        var age = 0
        compliance.getComplianceData().getSubjectData(SubjectData.ConsentType.NoVendor)?.also { subjectData ->
            val birthYear = subjectData.birthYear ?: 0
            if (birthYear > 0) {
                age = currentYear - birthYear
            }
        }
        return age
    }

    override fun isCompliant(complianceCheck: String, id: String): Boolean {
        // The breadcrumb records both the check and the id, for example "RATE_APP - abc".
        reportBreadcrumb("$complianceCheck - $id")
        val checker = compliance.getComplianceChecker()
        // Names must match exactly, including case. An unknown name throws
        // IllegalArgumentException rather than returning false.
        val result = when(complianceCheck) {
            "IN_APP_PURCHASES" -> checker.checkInAppPurchases(id)
            "INTEREST_BASED_ADS" -> checker.checkInterestBasedAds(id)
            "NON_KIDS_CONTENT" -> checker.checkNonKidsContent(id)
            "THIRD_PARTY_ANALYTICS" -> checker.checkThirdPartyAnalytics(id)
            "THIRD_PARTY_USER_ACCOUNT" -> checker.checkThirdPartyUserAccount(id)
            "RATE_APP" -> checker.checkRateApp(id)
            else -> throw IllegalArgumentException("$complianceCheck not supported")
        }
        return result.compliant
    }

    override fun F0(owner: m_2) {}

    override fun K0(owner: m_2) {
        compliance.onResume(activity)
    }

    override fun O0(owner: m_2) {
        compliance.addPreferenceChangeListener(this)
    }

    override fun P(owner: m_2) {}

    override fun k(owner: m_2) {
        compliance.removePreferenceChangeListener(this)
    }

    override fun z0(owner: m_2) {}

    private fun reportBreadcrumb(breadcrumb: String) {
        FelisErrorReporting.reportBreadcrumb("ComplianceBinding", breadcrumb)
    }
}
