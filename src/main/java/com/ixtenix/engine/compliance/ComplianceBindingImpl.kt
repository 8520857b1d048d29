/*
 * Exposes consent, age, gender, advertising-ID and per-feature compliance checks to the engine
 * through the ComplianceBinding interface, reading each answer from the shared compliance service
 * at call time. Each public query first records a breadcrumb, then reads the current consent data
 * or checker, so nothing is cached between calls. Calls that open UI are posted to the activity's
 * UI thread. The instance observes its own lifecycle owner, so registering with the compliance
 * service and forwarding resume both follow the owner's lifecycle events.
 */
package com.ixtenix.engine.compliance

import android.app.Activity
import com.ixtenix.compliance.api.data.SubjectData
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import app.compliance.data.EligibilityChangeType
import app.messaging.EngineMessenger
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.prefs.PreferenceChangeListener
import services.compliance
import services.installedAppsProvider
import java.util.Calendar

/**
 * Forwards compliance queries to the compliance service and reports results to "NativeInterface"
 * through engineMessenger. The preference listener is added in onStart and removed in onStop, so save and
 * clear events reach the engine only between those two calls.
 */
class ComplianceBindingImpl(private val activity: Activity, lifecycleOwner: LifecycleOwner, private val engineMessenger: EngineMessenger): ComplianceBinding, PreferenceChangeListener, DefaultLifecycleObserver {

    /**
     * Observing from construction ties the compliance callback registration to the owner's
     * lifecycle; androidx delivers catch-up events if the owner is already past CREATED.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun showCompliancePreferencesSettings() {
        reportBreadcrumb("showCompliancePreferencesSettings")
        // The dialog's completion lambda sends the same "_OnUserCompliancePreferencesCollected"
        // message that onPreferencesSaved sends.
        activity.runOnUiThread { compliance.showConsentPreferencesAlertDialog(activity) { engineMessenger.sendMessage("NativeInterface", "_OnUserCompliancePreferencesCollected", "") } }
    }

    override fun getAdvertisingId(): String {
        reportBreadcrumb("getAdvertisingId")
        var advertisingId = ""
        // The result is "" when no info is available, when limit-ad-tracking is on, or when the id
        // itself is null; only an unrestricted, non-null id is returned.
        installedAppsProvider.getAdvertisingIdInfo()?.also { advertisingIdInfo ->
            if (!advertisingIdInfo.isLimitAdTrackingEnabled) {
                advertisingId = advertisingIdInfo.id ?: ""
            }
        }
        return advertisingId
    }

    override fun collectUserCompliancePreferences() {
        reportBreadcrumb("collectUserCompliancePreferences")
        activity.runOnUiThread { compliance.collectPreferences(activity) }
    }

    override fun canShowCompliancePreferencesSettings(): Boolean {
        reportBreadcrumb("canShowCompliancePreferencesSettings")
        // Settings are reported as showable exactly when the service says it is collecting.
        return compliance.isCollecting()
    }

    override fun onPreferencesCleared() {
        // A clear is reported to the engine as collection being ready again rather than as
        // collected.
        engineMessenger.sendMessage("NativeInterface", "_OnCompliancePreferenceCollectionReady", "")
    }

    /**
     * No message is sent for change or load events.
     */
    override fun onPreferencesChanged(changedPreferences: List<EligibilityChangeType?>) {}

    override fun onPreferencesLoaded() {}

    override fun onPreferencesSaved() {
        engineMessenger.sendMessage("NativeInterface", "_OnUserCompliancePreferencesCollected", "")
    }

    fun getRegulation(): String {
        reportBreadcrumb("getRegulation")
        // The regulation string is the consent data's source, passed through unchanged.
        return compliance.getConsentData().getSource()
    }

    override fun getUserGender(): Int {
        reportBreadcrumb("getUserGender")
        val subjectData = compliance.getConsentData().getSubjectData(SubjectData.ConsentType.NoVendor)
        // Missing subject data passes null to fromString. The returned number is the enum ordinal,
        // so it changes if Gender constants are reordered.
        return SubjectData.Gender.fromString(subjectData?.gender).ordinal
    }

    override fun isAgeGateProcessCompleted(): Boolean {
        reportBreadcrumb("isAgeGateProcessCompleted")
        // Completion depends only on age-gate data being present, not on what it contains.
        return compliance.getConsentData().getAgeGateData() != null
    }

    override fun getUserAge(): Int {
        reportBreadcrumb("getUserAge")
        // Age is the difference in calendar years, ignoring month and day: a birth year 10 below
        // the current year gives 10.
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        var age = 0
        compliance.getConsentData().getSubjectData(SubjectData.ConsentType.NoVendor)?.also { subjectData ->
            val birthYear = subjectData.birthYear ?: 0
            // A missing or non-positive birth year leaves age at 0, as does missing subject data.
            if (birthYear > 0) {
                age = currentYear - birthYear
            }
        }
        return age
    }

    override fun isCompliant(complianceCheck: String, id: String): Boolean {
        // The breadcrumb combines check name and id, e.g. "RATE_APP - x".
        reportBreadcrumb("$complianceCheck - $id")
        val checker = compliance.getChecker()
        val result = when(complianceCheck) {
            "IN_APP_PURCHASES" -> checker.checkInAppPurchases(id)
            "INTEREST_BASED_ADS" -> checker.checkInterestBasedAds(id)
            "NON_KIDS_CONTENT" -> checker.checkNonKidsContent(id)
            "THIRD_PARTY_ANALYTICS" -> checker.checkThirdPartyAnalytics(id)
            "THIRD_PARTY_USER_ACCOUNT" -> checker.checkThirdPartyUserAccount(id)
            "RATE_APP" -> checker.checkRateApp(id)
            else -> throw IllegalArgumentException("$complianceCheck not supported")
        }
        return result.isAllowed
    }

    override fun onCreate(owner: LifecycleOwner) {}

    override fun onResume(owner: LifecycleOwner) {
        // The activity is handed to the service on every resume.
        compliance.onResume(activity)
    }

    override fun onStart(owner: LifecycleOwner) {
        // Registering here and unregistering in onStop limits save and clear callbacks to the
        // started state.
        compliance.registerCallback(this)
    }

    override fun onPause(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) {
        compliance.unregisterCallback(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {}

    private fun reportBreadcrumb(breadcrumb: String) {
        // Every breadcrumb from this class uses the "ComplianceBinding" category.
        FelisErrorReporting.reportBreadcrumb("ComplianceBinding", breadcrumb)
    }
}
