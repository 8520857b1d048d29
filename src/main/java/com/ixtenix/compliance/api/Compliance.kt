package com.ixtenix.compliance.api

import android.app.Activity
import android.content.Context
import com.ixtenix.compliance.api.data.ConsentData
import app.loading.Loader
import app.prefs.ConsentListener
import app.prefs.PreferenceChangeListener
import app.compliance.data.SubjectContext
import java.util.ServiceLoader

/**
 * Interface for managing compliance features.
 */
interface Compliance : Loader<Context> {
    fun initialize(activity: Activity)

    /** Opens the preference settings as [initialize] does; [onComplete] runs once they are saved or closed. */
    fun showConsentPreferencesAlertDialog(activity: Activity, onComplete: () -> Unit)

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

    /**
     * The start flow's consent step (AuthFlow): runs [setup] and calls [onDone] once the consent
     * collection has been shown and answered; a rejection clears the compliance data instead.
     */
    fun requestConsent(activity: Activity, onDone: () -> Unit) = setup(activity, object : ConsentListener {
        override fun onConsentShown() = onDone()

        override fun onConsentRejected() = clear()
    })

    companion object {
        /**
         * Loads the compliance service the build registers, each with the context before the
         * count is checked; more than one is an error, and with none the no-op
         * app.compliance.impl.ComplianceImpl stands in.
         */
        @JvmStatic
        fun getInstance(context: Context): Compliance {
            val implementations = ArrayList<Compliance>()
            for (implementation in ServiceLoader.load(Compliance::class.java, Compliance::class.java.classLoader)) {
                implementation.load(context)
                implementations.add(implementation)
            }
            check(implementations.size <= 1) {
                "Multiple implementations available when expecting only one for: '${Compliance::class.java.name}'"
            }
            return implementations.singleOrNull() ?: app.compliance.impl.ComplianceImpl()
        }
    }
}
