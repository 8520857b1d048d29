package com.ixtenix.engine.compliance

/**
 * The compliance calls the engine makes on the binding MainActivity.getComplianceManagerWrapper returns.
 */
interface ComplianceBinding {
    fun showCompliancePreferencesSettings()

    fun getAdvertisingId(): String

    fun collectUserCompliancePreferences()

    fun canShowCompliancePreferencesSettings(): Boolean

    fun getUserGender(): Int

    fun isAgeGateProcessCompleted(): Boolean

    fun getUserAge(): Int

    fun isCompliant(complianceCheck: String, id: String): Boolean
}
