package com.ixtenix.compliance.core.data.internal.sharedpreferences

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import app.eldania.ComplianceEventId
import java.util.Calendar
import java.util.Random

/**
 * Where the compliance module keeps its state: the app's default shared preferences, where the
 * IAB and "O7Compliance_*" keys are public to the SDKs that read them.
 */
class SharedPreferencesDataProvider(val context: Context) {

    /** The preferences file that holds [key]. */
    fun getSharedPreferences(key: String): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    /** The preferences file that holds [key]. */
    fun getPreferences(key: String): SharedPreferences = getSharedPreferences(key)

    /** Whether a compliance web app bundle can be shown (read by the collectors). */
    fun setWebBundleEnabled(enabled: Boolean) = putBoolean("O7Compliance_IsWebBundleReady", enabled)

    /** Whether a downloaded bundle lies unpacked in internal storage (the collector URL then points there). */
    fun setWebBundleUnpacked(unpacked: Boolean) = putBoolean("O7Compliance_IsRemoteWebBundleAvailable", unpacked)

    /** The version of the web app bundle in use; null forgets it. */
    fun setWebBundleVersion(version: String?) {
        getSharedPreferences("O7Compliance_WebBundleVersion").edit().putString("O7Compliance_WebBundleVersion", version).apply()
    }

    /** The long stored under [key], 0 while none is. */
    fun getLong(key: String): Long = getSharedPreferences(key).getLong(key, 0L)

    /**
     * The next id of the sequence kept under [key]: a random number below 10^7 the first time,
     * then the previous value + 1 (a stored 0 counts as none).
     */
    @Synchronized
    fun nextLong(key: String): Long {
        val last = getLong(key)
        val next = if (last == 0L) Random().nextInt(10_000_000).toLong() else last + 1
        getSharedPreferences(key).edit().putLong(key, next).apply()
        return next
    }

    /** This run's compliance session id, drawn once from the session sequence. */
    private val runSessionId: Long by lazy { nextLong(ComplianceEventId.SESSION_ID) }

    fun getSessionId(): Long = runSessionId

    private fun putBoolean(key: String, value: Boolean) {
        getSharedPreferences(key).edit().putBoolean(key, value).apply()
    }

    /**
     * The user's age in calendar years from the birth year stored under "O7Compliance_BirthYear";
     * null while none is stored.
     */
    fun getAge(): Int? {
        val preferences = getSharedPreferences("O7Compliance_BirthYear")
        if (!preferences.contains("O7Compliance_BirthYear")) return null
        return Calendar.getInstance().get(Calendar.YEAR) - preferences.getInt("O7Compliance_BirthYear", 0)
    }
}
