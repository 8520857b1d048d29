package com.ixtenix.compliance.api

import android.app.Activity
import android.content.Context
import com.ixtenix.compliance.api.data.ConsentData
import app.loading.Loader
import app.prefs.ConsentListener
import app.prefs.PreferenceChangeListener
import app.compliance.data.SubjectContext

/**
 * Interface for managing compliance features.
 */
interface Compliance : Loader<Context> {
    fun initialize(activity: Activity)

    fun setup(activity: Activity, consentListener: ConsentListener)

    /**
     * Called when the activity is resumed.
     *
     * @param activity The activity being resumed.
     */
    fun onResume(activity: Activity)

    /**
     * Clears any compliance-related data.
     */
    fun clear()

    fun addListener(subjectContext: SubjectContext)

    fun registerCallback(preferenceChangeListener: PreferenceChangeListener)

    fun unregisterCallback(preferenceChangeListener: PreferenceChangeListener)

    fun isReady(): Boolean

    fun isCollecting(): Boolean

    /**
     * Collects preferences for the given activity and type.
     *
     * @param activity The activity used to collect preferences.
     * @param type The type of preferences to collect, defaults to "all".
     */
    fun collectPreferences(activity: Activity, type: String = "all")

    fun getConsentData(): ConsentData

    /**
     * The meaning of each mode value is not defined in this interface.
     */
    fun setMode(mode: Int)

    /**
     * Gets the version of the compliance configuration.
     *
     * @return The version of the compliance configuration.
     */
    fun getComplianceConfigVersion(): String {
        // The default returns a fixed string. Implementations that have a real configuration
        // version should override it.
        return "2.7.0-NOIMPL"
    }

    fun getChecker(): ComplianceChecker
}
