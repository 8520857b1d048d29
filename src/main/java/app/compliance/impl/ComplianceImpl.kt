/*
 * Implements Compliance as a fixed default. It reports ready, never collecting, and no consent
 * data, and its checker refuses every purpose except essential features. The only state is a list
 * of PreferenceChangeListener objects. registerCallback and unregisterCallback edit the list, and
 * collectPreferences and setup notify each listener in registration order. Most lifecycle and
 * dialog methods do nothing.
 */
package app.compliance.impl

import android.app.Activity
import android.content.Context
import android.view.View
import app.compliance.data.ComplianceResult
import app.compliance.data.SubjectContext
import app.compliance.data.VendorInfo
import app.prefs.ConsentListener
import app.prefs.PreferenceChangeListener
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.ComplianceChecker
import com.ixtenix.compliance.api.data.ConsentData
import com.ixtenix.compliance.api.data.SubjectData
import com.ixtenix.compliance.core.analytics.ComplianceMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal open class ComplianceImpl: Compliance {
    /** Lazily generated view id. */
    private val lazyViewId: Lazy<Any?> = lazy { View.generateViewId() }
    /**
     * Plain list that keeps duplicates. A listener registered twice is notified twice, and
     * unregisterCallback removes only one copy.
     */
    private val listeners: MutableList<PreferenceChangeListener> = mutableListOf()
    /**
     * Created once per instance, so getChecker and getConsentData return the same object on every
     * call.
     */
    private val checker: ComplianceChecker = DefaultComplianceChecker()
    private val dataProvider: ConsentData = DefaultDataSource2()

    override fun getConsentData(): ConsentData = dataProvider

    override fun getChecker(): ComplianceChecker = checker

    /**
     * Ignores both arguments and only tells each registered listener that preferences were saved.
     */
    override fun collectPreferences(activity: Activity, preferenceCollectorId: String) {
        listeners.forEach {
            it.onPreferencesSaved()
        }
    }

    override fun load(arg: Context) {}

    override fun initialize(activity: Activity) {}

    override fun showConsentPreferencesAlertDialog(activity: Activity, onComplete: () -> Unit) {}

    /**
     * Ready at once, since load and initialize do nothing.
     */
    override fun isReady(): Boolean = true

    override fun setMode(mode: Int) {}

    /**
     * Calls onConsentShown on the given listener first, then onPreferencesSaved on every
     * registered one. The listener passed here is not added to the list.
     */
    override fun setup(activity: Activity, listener: ConsentListener) {
        listener.onConsentShown()
        listeners.forEach {
            it.onPreferencesSaved()
        }

    }

    override fun registerCallback(listener: PreferenceChangeListener) {
        listeners.add(listener)
    }

    override fun unregisterCallback(listener: PreferenceChangeListener) {
        listeners.remove(listener)
    }

    override fun clear() {}

    override fun addListener(subjectContext: SubjectContext) {}

    override fun onResume(activity: Activity) {}

    /**
     * False, since collectPreferences gathers nothing before it notifies.
     */
    override fun isCollecting(): Boolean = false

    /**
     * Reports no consent: unavailable, source DEFAULT, and null for every subject or age gate
     * query.
     */
    private class DefaultDataSource2: ConsentData {
        override fun isAvailable(): Boolean = false

        override fun getSource(): String = "DEFAULT"

        override fun getSubjectData(requester: SubjectData.ConsentType): SubjectData? = null

        override fun getAgeGateData(): String? = null
    }

    /**
     * Answers each purpose and vendor check with ComplianceResult(false), whatever the argument,
     * null included.
     */
    private class DefaultComplianceChecker: ComplianceChecker {
        /**
         * Returns a new VendorInfo with an empty map for any vendor id.
         */
        override fun getVendorInfo(vendorId: String): VendorInfo = VendorInfo()

        override fun checkAdvertising(value: String?): ComplianceResult = ComplianceResult(false)

        override fun checkPersonalizedAds(value: String?): ComplianceResult = ComplianceResult(false)

        override fun checkDataSharing(sourceVendorId: String): ComplianceResult = ComplianceResult(false)

        override fun checkAnalytics(value: String?): ComplianceResult = ComplianceResult(false)

        override fun checkAgeLimit(): ComplianceResult = ComplianceResult(false)

        override fun checkCrossPromotion(value: String?): ComplianceResult = ComplianceResult(false)

        override fun checkUserProfiling(value: String?): ComplianceResult = ComplianceResult(false)

        /**
         * The one check that passes, so essential features stay usable while everything else is
         * refused.
         */
        override fun checkEssentialFeatures(): ComplianceResult = ComplianceResult(true)

        override fun checkPushNotifications(): ComplianceResult = ComplianceResult(false)

        override fun checkChildMode(): ComplianceResult = ComplianceResult(false)

        override fun checkVendor(vendorId: String): ComplianceResult = ComplianceResult(false)

        override fun checkMediation(value: String?): ComplianceResult = ComplianceResult(false)

        override fun checkThirdPartySharing(value: String?): ComplianceResult = ComplianceResult(false)

        override fun checkInAppPurchases(id: String): ComplianceResult = ComplianceResult(false)

        override fun checkInterestBasedAds(id: String): ComplianceResult = ComplianceResult(false)

        override fun checkNonKidsContent(id: String): ComplianceResult = ComplianceResult(false)

        override fun checkThirdPartyAnalytics(id: String): ComplianceResult = ComplianceResult(false)

        override fun checkThirdPartyUserAccount(id: String): ComplianceResult = ComplianceResult(false)

        override fun checkRateApp(id: String): ComplianceResult = ComplianceResult(false)

        /** Protected, like its checks. */
        override fun getState(): StateFlow<ComplianceMode> = MutableStateFlow(ComplianceMode.PROTECTED)
    }
}
