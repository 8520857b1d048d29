/*
 * Adapts the compliance service reached through ComplianceFacade for the game engine. It answers
 * direct queries about the advertising id, user age and gender, the age gate and per-feature
 * compliance checks, and posts the preference-collection and settings screens through TaskRunner.
 * The constructor passes this object to a on lifecycleOwner.getLifecycle(); the overrides d, g, Q
 * and b0 then add the listener, resume, pause and remove the listener on the facade. As
 * ComplianceCallback it relays readiness and collected preferences to the engine as
 * EngineMessenger messages.
 */
package com.ixtenix.engine.compliance

import android.app.Activity
import com.ixtenix.compliance.api.data.SubjectData
import com.ixtenix.engine.messaging.EngineMessenger
import sdk.platform.compliance.api.ComplianceCallback
import sdk.platform.compliance.api.data.CompliancePreferences
import sdk.platform.compliance.api.data.PreferenceChange
import sdk.platform.core.components.ComplianceFacade
import sdk.platform.core.logging.DebugLog
import sdk.platform.common.util.TaskRunner
import java.util.Calendar
import k.r.e
import k.r.q_2

class ComplianceManagerWrapper(val legacyBindingActivity: Activity, lifecycleOwner: q_2, private val engineMessenger: EngineMessenger) :
    ComplianceCallback, e {

    companion object {
        /**
         * Both posted helpers build a fresh CompliancePreferences at run time rather than when the
         * request was made.
         */
        private fun showPreferenceSettingsNow(complianceManagerWrapper: ComplianceManagerWrapper) {

            ComplianceFacade.getCompliance().showPreferenceSettings(
                complianceManagerWrapper.legacyBindingActivity,
                complianceManagerWrapper.buildCompliancePreferences()
            )
        }

        private fun collectPreferencesNow(complianceManagerWrapper: ComplianceManagerWrapper) {
            ComplianceFacade.getCompliance().collectPreferences(
                complianceManagerWrapper.legacyBindingActivity,
                complianceManagerWrapper.buildCompliancePreferences(),
                "all"
            )
        }
    }

    init {
        lifecycleOwner.getLifecycle().a(this)
    }

    override fun Q(owner: q_2) {
        ComplianceFacade.getCompliance().onPause()
    }

    override fun onPreferenceCollectionReady() {
        engineMessenger.sendMessage("_OnCompliancePreferenceCollectionReady", "")
    }

    /**
     * This removes the listener that d adds; if b0 ran without a matching d, the facade would be
     * asked to remove a listener it never had.
     */
    override fun b0(owner: q_2) {
        ComplianceFacade.getCompliance().removeListener(this)
    }

    fun canShowCompliancePreferencesSettings(): Boolean {
        DebugLog.debug("ComplianceManagerWrapper", "canShowCompliancePreferencesSettings")
        return ComplianceFacade.getCompliance().canShowPreferenceSettings()
    }

    fun collectUserCompliancePreferences() {
        DebugLog.debug("ComplianceManagerWrapper", "collectUserCompliancePreferences")
        TaskRunner.post {
            collectPreferencesNow(this)
        }
    }

    override fun d(owner: q_2) {
        ComplianceFacade.getCompliance().addListener(this)
    }

    override fun onUserPreferencesCollected() {
        engineMessenger.sendMessage("_OnUserCompliancePreferencesCollected", "")
    }

    /**
     * Values are read from the facade's environment info on every call, so later changes to
     * language or version are picked up.
     */
    fun buildCompliancePreferences(): CompliancePreferences {
        val appInfo = ComplianceFacade.getEnvironmentInfo()
        return CompliancePreferences(
            appInfo.getDeviceInfo().getDeviceId(),
            appInfo.getAppLanguage(),
            appInfo.getAppVersion(),
            appInfo.getAppId()
        )
    }

    override fun g(owner: q_2) {
        ComplianceFacade.getCompliance().onResume(legacyBindingActivity)
    }

    fun getAdvertisingId(): String {
        DebugLog.debug("ComplianceManagerWrapper", "getAdvertisingId")
        val pref = ComplianceFacade.getCompliance().getPreferences().getAdvertisingIdInfo()
        // An empty string stands for every unavailable case: no advertising info, limited ad
        // tracking, or a null id.
        if (pref != null && !pref.limitAdTracking) {
            pref.id?.let {
                return it
            }
        }
        return ""
    }

    fun getUserAge(): Int {
        DebugLog.debug("ComplianceManagerWrapper", "getUserAge")
        val yob =
            ComplianceFacade.getCompliance().getPreferences().getSubjectData(SubjectData.Type.User)?.yearOfBirth ?: 0

        if (yob > 0) {
            // Only calendar years are subtracted, so a user born in year Y-12 reports 12 for all
            // of year Y, even before their birthday.
            return Calendar.getInstance()[Calendar.YEAR] - yob;
        }

        return 0;
    }

    fun getUserGender(): Int {
        DebugLog.debug("ComplianceManagerWrapper", "getUserGender")
        // The engine receives the enum constant's ordinal, so its meaning depends on the
        // declaration order of SubjectData.Gender.
        return SubjectData.Gender.fromValue(
            ComplianceFacade.getCompliance().getPreferences().getSubjectData(SubjectData.Type.User)?.gender
        ).ordinal
    }

    fun isAgeGateProcessCompleted(): Boolean {
        DebugLog.debug("ComplianceManagerWrapper", "isAgeGateProcessCompleted")
        // Completion is judged only by whether any age-gate data is stored, not by its content.
        return ComplianceFacade.getCompliance().getPreferences().getAgeGateData() != null
    }

    fun isCompliant(complianceCheck: String, id: String): Boolean {
        DebugLog.debug("ComplianceManagerWrapper", "$complianceCheck - $id")
        val complianceChecker = ComplianceFacade.getCompliance().getChecker()
        // Matching is exact and case-sensitive; any other string, including a lowercase form of a
        // known check, throws IllegalArgumentException to the caller.
        val checkResult = when (complianceCheck) {
            "INTEREST_BASED_ADS" -> complianceChecker.checkInterestBasedAds(id)
            "IN_APP_PURCHASES" -> complianceChecker.checkInAppPurchases(id)
            "THIRD_PARTY_ANALYTICS" -> complianceChecker.checkThirdPartyAnalytics(id)
            "NON_KIDS_CONTENT" -> complianceChecker.checkNonKidsContent(id)
            "THIRD_PARTY_USER_ACCOUNT" -> complianceChecker.checkThirdPartyUserAccount(id)
            "RATE_APP" -> complianceChecker.checkRateApp(id)
            else -> throw IllegalArgumentException("$complianceCheck not supported")
        }
        return checkResult.compliant
    }

    fun showCompliancePreferencesSettings() {
        DebugLog.debug("ComplianceManagerWrapper", "showCompliancePreferencesSettings")
        TaskRunner.post {
            showPreferenceSettingsNow(this)
        }
    }

    override fun onPreferencesChanged(changedPreferences: List<PreferenceChange>) {
    }

    override fun onStateUpdated() {
    }

}
