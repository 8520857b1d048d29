/*
 * Stores compliance settings in two places: the default SharedPreferences file and an encrypted
 * file, choosing one per key from the key's group and that group's visibility flag, which lives in
 * the public file. A type map of grouped keys is kept as JSON in the public file under
 * O7Compliance_SpecificSharedPrefsMap. For each key it records the group and the boxed class name,
 * so reads use the matching getter and writes coerce numbers to match. Construction starts an
 * async preload that migrates older data and seeds fresh-install values. Reads and
 * saveValueBlocking block on that job while it runs, but saveValue does not.
 */
package com.a11.compliance.core.data.internal.sharedpreferences

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import compliance.prefs.PreferenceMigrator

import compliance.persistence.JsonParser

import com.a11.compliance.core.analytics.ComplianceMode

import compliance.core.Logger

import xv.k0_2

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

import java.util.Random
import kotlin.math.pow

/**
 * The preload runs in preloadContext on preloadDispatcher, so the constructor returns before it
 * finishes.
 */
internal class SharedPreferencesDataProvider(
    private val context: Context,
    preferenceMigrator: PreferenceMigrator,
    private val helper: JsonParser,
    preloadContext: CoroutineScope,
    preloadDispatcher: CoroutineDispatcher,
) {
    /**
     * Also holds the group visibility flags and the serialized type map.
     */
    private val _publicSharedPreferences: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    /**
     * The file name is the package name plus "_private_preferences". Keys use deterministic
     * AES256-SIV so lookup by key still works, and values use AES256-GCM.
     */
    private val _privateSharedPreferences: SharedPreferences by lazy {
        EncryptedSharedPreferences.create(
            context,
            "${context.packageName}_private_preferences",
            MasterKey.Builder(context)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )
    }

    /**
     * When the JSON is missing, "{}" is parsed, giving an empty map; the preload takes that as the
     * sign that migration has not run yet.
     */
    private val _specificSharedPrefs: MutableMap<String, SpecificSharedPreference> by lazy {
        helper.parseMap(
            _publicSharedPreferences
                .getString("O7Compliance_SpecificSharedPrefsMap", null) ?: "{}",
            String::class.java,
            SpecificSharedPreference::class.java,
        )
            .toMutableMap()
    }

    @Volatile
    private var initStep: Deferred<Unit>? = null

    /**
     * Makes the read-increment-write in nextUniqueId atomic between callers; saveAll inside it
     * also takes the monitor of this.
     */
    private val uniqueIdLock = Any()

    init {
        initStep = preloadContext.async(preloadDispatcher) {
            val now = System.currentTimeMillis()

            // Uses getSharedPreferencesForKey and saveValue, which do not wait, because the
            // waiting variants would block on this same job.
            if (_specificSharedPrefs.isEmpty()) {
                // Migrate to "specific prefs"
                val allPublicPrefs = _publicSharedPreferences.all
                // Rewrites every existing public value except string sets through saveAll so that
                // grouped keys get a type entry. This must run before migrateGroup, which picks the
                // keys to move from that map.
                saveAll(
                    _publicSharedPreferences,
                    _privateSharedPreferences,
                    _specificSharedPrefs,
                    allPublicPrefs.filterValues { it !is Set<*> },
                )
                // Moves the keys of the O7COMPLIANCE group, as just recorded in the type map, into
                // the encrypted file.
                migrateGroup(
                    _publicSharedPreferences,
                    _privateSharedPreferences,
                    _specificSharedPrefs,
                    SharedPreferenceGroup.O7COMPLIANCE,
                    GroupVisibility.PRIVATE,
                )
                // Determine the old implicit value
                val isOldGdpr = getSharedPreferencesForKey("IABTCF_TCString").getString("IABTCF_TCString", null) != null
                // An existing TC string means GDPR applied; it is recorded explicitly as Int 1.
                if (isOldGdpr) {
                    // Store the explicit value directly
                    saveValue(1, "IABTCF_gdprApplies")
                }
            }

            // Don't overwrite it if there is something already
            if (!getSharedPreferencesForKey("O7ComplianceEvent_FreshInstall").getBoolean("O7ComplianceEvent_FreshInstall", false)) {
                // Runs only when the flag is false or absent, so these three seeds are written
                // once per install. The mode is stored as the enum name that complianceMode reads
                // back.
                saveValue(true, "O7ComplianceEvent_FreshInstall")
                saveValue(ComplianceMode.PROTECTED.name, "O7ComplianceEvent_ComplianceMode")
                saveValue("INSTALL", "O7ComplianceEvent_PreferenceCollectionInitiator")
            }
            Logger.debug("Preloading SharedPreferencesDataProvider took ${System.currentTimeMillis() - now} ms")
            initStep = null
        }
    }

    /**
     * Reads each key with the getter that matches its recorded type. It skips keys that are absent
     * from their file or have an unknown type, then drops empty strings. The type map is copied
     * under the monitor that saveAll holds, so iterating it never races with writes.
     */
    val allValues: LinkedHashMap<String, Any>
        get() {
            val nonNullSp = LinkedHashMap<String, Any>()
            waitInitStep()
            synchronized(this) { _specificSharedPrefs.toMap() }.forEach { (key, sp) ->
                val spApi = awaitSharedPreferencesForKey(key)
                if (spApi.contains(key).not()) return@forEach

                when (sp.type) {
                    // Type names are boxed class names such as "java.lang.Boolean", the same form
                    // saveAll records from storedValue::class.java.name.
                    Boolean::class.javaObjectType.name -> spApi.getBoolean(key, false)
                    Float::class.javaObjectType.name -> spApi.getFloat(key, -1f)
                    Int::class.javaObjectType.name -> spApi.getInt(key, -1)
                    Long::class.javaObjectType.name -> spApi.getLong(key, -1L)
                    String::class.java.name -> spApi.getString(key, null)
                    else -> null
                }?.let { nonNullSp[key] = it }
            }
            // Checks presence again, so a key removed after the first pass is left out; an empty
            // String value is also dropped.
            return LinkedHashMap(nonNullSp
                .filter { (key, value) ->
                    if (awaitSharedPreferencesForKey(key).contains(key).not()) return@filter false

                    when (value) {
                        is String -> value.isNotEmpty()
                        else -> true
                    }
                })
        }

    /**
     * A missing value yields PROTECTED; valueOf throws if the stored name is not a ComplianceMode
     * constant.
     */
    val complianceMode: ComplianceMode
        get() = getString("O7ComplianceEvent_ComplianceMode")?.let { ComplianceMode.valueOf(it) } ?: ComplianceMode.PROTECTED

    fun isPrivacyConsentPassed(): Boolean {
        return getBoolean("O7Compliance_IsPrivacyConsentPassed", false)
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return awaitSharedPreferencesForKey(key).getBoolean(key, defaultValue)
    }

    /**
     * -3 is the "not set" sentinel, giving null; any other stored value, including other
     * negatives, is returned.
     */
    val birthYear: Int?
        get() = awaitSharedPreferencesForKey("O7Compliance_BirthYear")
            .getInt("O7Compliance_BirthYear", -3).takeUnless { it == -3 }

    /**
     * Does nothing when the group's flag already equals newVisibility; otherwise it moves the keys
     * and then rewrites the flag.
     */
    fun migrateGroup(
        sp: SharedPreferences,
        spPrivate: SharedPreferences,
        spMap: Map<String, SpecificSharedPreference>,
        group: SharedPreferenceGroup,
        newVisibility: GroupVisibility,
    ) {
        val currentVisibility = getGroupVisibility(sp, group)
        if (currentVisibility == newVisibility) {
            Logger.debug("migrateSharedPreferences - ${group.name} already ${newVisibility.name}")
            return
        }

        // Only keys recorded in spMap are moved; a grouped key with no type entry stays in its old
        // file.
        val prefsToMigrate = spMap.values.filter { SharedPreferenceGroup.valueOf(it.group) == group }
        when (newVisibility) {
            GroupVisibility.PRIVATE -> PreferenceMigrator.migratePreferences(prefsToMigrate, sp, spPrivate)
            GroupVisibility.PUBLIC -> PreferenceMigrator.migratePreferences(prefsToMigrate, spPrivate, sp)
        }
        // Written after the move, so a failed migration leaves the old flag in place.
        sp.edit().putString(group.key, newVisibility.name).apply()
    }

    fun getString(key: String): String? {
        return awaitSharedPreferencesForKey(key).getString(key, null)
    }

    /** @return a random number below 10^7, or the previous value + 1 */
    fun nextUniqueId(key: String): Long {
        // A stored 0 counts as absent. The first call draws from 0 until 10,000,000, for example
        // 4821, and later calls return 4822, 4823 and so on. A draw of 0 is saved and then read as
        // absent again.
        return synchronized(uniqueIdLock) {
            val lastId = awaitSharedPreferencesForKey(key).getLong(key, 0L)
                .takeUnless { it == 0L } // value not present
            val newId = when (lastId) {
                null -> Random().nextInt(10.0.pow(7).toInt()).toLong()
                else -> lastId + 1
            }
            saveValueBlocking(newId, key)
            newId
        }
    }

    /**
     * Waits for the preload before writing, unlike saveValue, so it cannot interleave with the
     * migration.
     */
    fun saveValueBlocking(value: Any, key: String) {
        val sp = awaitPublicSharedPreferences()
        waitInitStep()
        val spPrivate = this._privateSharedPreferences
        waitInitStep()

        saveAll(
            sp,
            spPrivate,
            _specificSharedPrefs,
            mapOf(key to value),
        )
    }

    fun setWebBundleReady(ready: Boolean) {
        saveValueBlocking(ready, "O7Compliance_IsWebBundleReady")
    }

    fun setPreferenceCollectionInitiator(initiator: String) {
        saveValueBlocking(initiator, "O7ComplianceEvent_PreferenceCollectionInitiator")
    }

    /**
     * Does not wait for the preload; the preload itself relies on this.
     */
    fun saveValue(value: Any, key: String) {
        saveAll(
            _publicSharedPreferences,
            _privateSharedPreferences,
            _specificSharedPrefs,
            mapOf(key to value),
        )
    }

    /**
     * For each key it finds the group by key prefix, picks the editor from that group's flag and
     * coerces the value to its recorded type. It then puts the value, or removes it for null or
     * unsupported types, and afterwards updates the type map, for grouped keys only. Synchronized
     * on this, like the map snapshot in allValues.
     */
    @Synchronized
    private fun saveAll(
        sp: SharedPreferences,
        spPrivate: SharedPreferences,
        spMap: MutableMap<String, SpecificSharedPreference>,
        map: Map<String, Any?>,
    ) {
        var metaModified = false

        sp.edit().let { editor ->
            spPrivate.edit().let { editorPrivate ->
                map.forEach { (key, rawValue) ->
                    val spGroup = SharedPreferenceGroup.values().firstOrNull { key.startsWith(it.keyStart) }
                    // Takes the first group in values() order whose keyStart prefixes the key; the
                    // flag is read from the public file on every key.
                    val effectiveEditor = when {
                        spGroup != null && getGroupVisibility(sp, spGroup) == GroupVisibility.PRIVATE -> editorPrivate
                        else -> editor
                    }
                    // An Int 5 for a key recorded as java.lang.Long is stored with putLong(5L), so
                    // a later getLong does not hit a ClassCastException.
                    val value = rawValue.coerceValue(key, spMap)
                    // Null and other types, such as a Set, fall through to remove.
                    when (value) {
                        is Float -> effectiveEditor.putFloat(key, value)
                        is Double -> effectiveEditor.putFloat(key, value.toFloat()) // Double is not a thing in SharedPreferences
                        is Long -> effectiveEditor.putLong(key, value)
                        is Int -> effectiveEditor.putInt(key, value)
                        is Boolean -> effectiveEditor.putBoolean(key, value)
                        is String -> effectiveEditor.putString(key, value)
                        else -> effectiveEditor.remove(key)
                    }
                    // apply updates memory at once and writes to disk asynchronously, once per
                    // key.
                    effectiveEditor.apply()
                    // Removed keys count as absent for the type map
                    val storedValue = value.takeIf {
                        // Double is kept here, then recorded below as Float because it was stored
                        // with putFloat.
                        it is Float || it is Double || it is Long || it is Int || it is Boolean || it is String
                    }
                    // Keys outside every group never get a type entry, so allValues never returns
                    // them.
                    if (spGroup != null) {
                        when {
                            // An existing entry is never rewritten, so a key keeps the type it was
                            // first saved with.
                            storedValue != null && spMap.containsKey(key).not() -> {
                                spMap[key] = SpecificSharedPreference(key, spGroup.name, if (storedValue is Double) Float::class.javaObjectType.name else storedValue::class.java.name)
                                metaModified = true
                            }
                            // A removed grouped key leaves the type map, so reads treat it as
                            // untyped.
                            storedValue == null && spMap.containsKey(key) -> {
                                spMap.remove(key)
                                metaModified = true
                            }
                        }
                    }
                }
            }
        }

        // Persists the map only when an entry was added or removed, saving a JSON rewrite on plain
        // updates.
        if (metaModified) {
            val type = k0_2.d(
                MutableMap::class.java,
                String::class.java,
                SpecificSharedPreference::class.java
            )
            // Stored under the same key that _specificSharedPrefs parses on first use.
            sp.edit().putString("O7Compliance_SpecificSharedPrefsMap", helper.serializeMap(type, spMap)).apply()
        }
    }

    /**
     * Without a type entry the value passes through unchanged. Only Numbers are converted, for
     * example Double 2.7 with type java.lang.Integer becomes 2, because toInt truncates.
     */
    private fun Any?.coerceValue(
        key: String,
        spMap: MutableMap<String, SpecificSharedPreference>,
    ): Any? {
        val typeName = spMap[key]?.type ?: return this
        return when (this) {
            is Number -> when (typeName) {
                Int::class.javaObjectType.name -> toInt()
                Float::class.javaObjectType.name -> toFloat()
                Long::class.javaObjectType.name -> toLong()
                else -> this
            }
            else -> this
        }
    }

    private fun getGroupVisibility(sp: SharedPreferences, group: SharedPreferenceGroup): GroupVisibility {
        // An absent flag returns the PUBLIC default, so the value passed to valueOf is never null.
        return GroupVisibility.valueOf(sp.getString(group.key, GroupVisibility.PUBLIC.name)!!)
    }

    private fun getVisibilityForKey(
        sp: SharedPreferences,
        spMap: Map<String, SpecificSharedPreference>,
        key: String,
    ): GroupVisibility {
        // Keys missing from the type map are PUBLIC; otherwise the result is the flag of the key's
        // recorded group.
        return when (SharedPreferenceGroup.valueOf(spMap[key]?.group ?: return GroupVisibility.PUBLIC)) {
            SharedPreferenceGroup.IAB_TCF -> getGroupVisibility(sp, SharedPreferenceGroup.IAB_TCF)
            SharedPreferenceGroup.IAB_US_PRIVACY_STRING -> getGroupVisibility(sp, SharedPreferenceGroup.IAB_US_PRIVACY_STRING)
            SharedPreferenceGroup.O7COMPLIANCE -> getGroupVisibility(sp, SharedPreferenceGroup.O7COMPLIANCE)
        }
    }

    /** Does not wait for the preload step; used while preloading. */
    private fun getSharedPreferencesForKey(key: String): SharedPreferences {
        // Reads the lazy fields directly, with no wait on initStep.
        return when (getVisibilityForKey(_publicSharedPreferences, _specificSharedPrefs, key)) {
            GroupVisibility.PRIVATE -> _privateSharedPreferences
            GroupVisibility.PUBLIC -> _publicSharedPreferences
        }
    }

    /**
     * Waits for the preload so the type map and flags it reads are already migrated.
     */
    private fun awaitSharedPreferencesForKey(key: String): SharedPreferences {
        val sp = awaitPublicSharedPreferences()
        waitInitStep()
        return when (getVisibilityForKey(sp, _specificSharedPrefs, key)) {
            GroupVisibility.PRIVATE -> {
                waitInitStep()
                this._privateSharedPreferences
            }
            GroupVisibility.PUBLIC -> awaitPublicSharedPreferences()
        }
    }

    private fun waitInitStep() {
        // Works on a local copy, so initStep being set to null at the same time does not matter;
        // while the job runs, the calling thread blocks.
        initStep?.also { initStep ->
            val now = System.currentTimeMillis()
            runBlocking { initStep.await() }
            Logger.warn("SharedPreferencesDataProvider blocked thread due to initStep for ${System.currentTimeMillis() - now} ms")
        }
    }

    private fun awaitPublicSharedPreferences(): SharedPreferences {
        // Waits first so callers never see the public file before the migration has finished.
        waitInitStep()
        return _publicSharedPreferences
    }

}
