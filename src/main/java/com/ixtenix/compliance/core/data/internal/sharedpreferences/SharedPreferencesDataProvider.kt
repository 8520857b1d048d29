package com.ixtenix.compliance.core.data.internal.sharedpreferences

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import app.eldania.ComplianceEventId
import com.ixtenix.compliance.core.analytics.ComplianceMode
import countrymanager.CountryManager
import java.util.Calendar
import java.util.Random

/**
 * Where the compliance module keeps its state: the app's default shared preferences, where the
 * IAB and "O7Compliance_*" keys are public to the SDKs that read them.
 */
class SharedPreferencesDataProvider(val context: Context, private val countryManager: CountryManager? = null) {

    /** The user's country data (country check, chosen country, override); only a provider built with a country manager has it. */
    val dataSource: CountryManager
        get() = countryManager!!

    /** Drops what is held in memory between reads: nothing, as every read goes to the preference files. */
    fun reset() {}

    private val publicPreferences: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(context)

    private val privatePreferences: SharedPreferences
        get() = context.getSharedPreferences("${context.packageName}_private_preferences", Context.MODE_PRIVATE)

    /**
     * The preferences file that holds [key]: the private file while the key's group is private,
     * else the default preferences.
     */
    fun getSharedPreferences(key: String): SharedPreferences {
        val group = SharedPreferenceGroup.values().firstOrNull { key.startsWith(it.keyStart) }
        return if (group != null && getGroupVisibility(group) == GroupVisibility.PRIVATE) privatePreferences else publicPreferences
    }

    /** A group never set reads as public. */
    fun getGroupVisibility(group: SharedPreferenceGroup): GroupVisibility =
        GroupVisibility.valueOf(publicPreferences.getString(group.key, GroupVisibility.PUBLIC.name)!!)

    /**
     * Moves the group's keys into the file its new visibility names, and records the visibility.
     * Setting the visibility a group already has changes nothing.
     */
    @Synchronized
    fun setGroupVisibility(group: SharedPreferenceGroup, visibility: GroupVisibility) {
        if (getGroupVisibility(group) == visibility) return
        val (from, to) = when (visibility) {
            GroupVisibility.PRIVATE -> publicPreferences to privatePreferences
            GroupVisibility.PUBLIC -> privatePreferences to publicPreferences
        }
        val moved = from.all.filterKeys { it.startsWith(group.keyStart) }
        to.edit().apply {
            moved.forEach { (key, value) ->
                when (value) {
                    is Boolean -> putBoolean(key, value)
                    is Int -> putInt(key, value)
                    is Long -> putLong(key, value)
                    is Float -> putFloat(key, value)
                    is String -> putString(key, value)
                    is Set<*> -> putStringSet(key, value.filterIsInstance<String>().toSet())
                }
            }
        }.commit()
        from.edit().apply { moved.keys.forEach { remove(it) } }.commit()
        publicPreferences.edit().putString(group.key, visibility.name).commit()
    }

    /** Stores a Boolean, Int, Long or String under [key]; null removes the key. */
    fun put(key: String, value: Any?) {
        getSharedPreferences(key).edit().apply {
            when (value) {
                null -> remove(key)
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                else -> putString(key, value.toString())
            }
        }.apply()
    }

    /** The same as [put], under the name the state update calls it. */
    fun putValue(key: String, value: Any?) = put(key, value)

    /** How the next preference collection is started (an Initiator name); null for a regular run. */
    fun setPreferenceCollectionInitiator(initiator: String?) =
        putString("O7ComplianceEvent_PreferenceCollectionInitiator", initiator)

    /** Whether the stored birth year makes the user a minor; false while no age is known. */
    val isMinorUser: Boolean
        get() = (getAge() ?: MINOR_AGE_LIMIT) < MINOR_AGE_LIMIT

    fun putString(key: String, value: String?) {
        getSharedPreferences(key).edit().putString(key, value).apply()
    }

    /** Why the last collection run has not completed; null once it has. */
    var incompleteReason: String?
        get() = getSharedPreferences("O7ComplianceEvent_IncompleteReason").getString("O7ComplianceEvent_IncompleteReason", null)
        set(value) = putString("O7ComplianceEvent_IncompleteReason", value)

    /** How the last collection was started (e.g. "PREFERENCE_SETTINGS"). */
    var lastCollectionType: String?
        get() = getSharedPreferences("O7ComplianceEvent_LastCollectionType").getString("O7ComplianceEvent_LastCollectionType", null)
        set(value) = putString("O7ComplianceEvent_LastCollectionType", value)

    /** The mode stored by the last update or collection; PROTECTED while none is stored. */
    val complianceMode: ComplianceMode
        get() = getSharedPreferences("O7ComplianceEvent_ComplianceMode").getString("O7ComplianceEvent_ComplianceMode", null)
            ?.let { ComplianceMode.valueOf(it) } ?: ComplianceMode.PROTECTED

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

    private companion object {
        const val MINOR_AGE_LIMIT = 18
    }
}
