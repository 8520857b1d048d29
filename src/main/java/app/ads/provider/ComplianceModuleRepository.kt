/*
 * Stores compliance module data as JSON in one file under the app's files directory, with a lock
 * around each read and write of that file. loadModuleData tries the cached file first and
 * otherwise parses a bundled default asset, then stamps it with the device country. saveModuleData
 * keeps the preferences already stored when the new ones are empty, then serializes and overwrites
 * the file. Cache read, parse and write failures are sent to analytics as events and then
 * swallowed.
 */
package app.ads.provider

import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import app.analytics2.ErrorCode
import app.analytics2.EventSender
import app.analytics2.PersistenceRetrieveFailedEvent
import app.analytics2.PersistenceSaveFailedEvent
import com.a11.compliance.core.data.internal.persistence.model.ComplianceModuleData
import compliance.impl.ComplianceSettingsRepository
import compliance.persistence.JsonParser
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.util.Locale
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class ComplianceModuleRepository(
    val jsonParser: JsonParser,
    val analytics: EventSender,
    val context: Context,
    val complianceSettingsRepository: ComplianceSettingsRepository,
) {

    /**
     * One lock per instance, so only calls through the same repository exclude each other.
     */
    val lock =  ReentrantLock()

    @Throws(IOException::class)
    fun writeCachedJson(s: String) {
        // FileWriter without append truncates the file, so each save replaces the whole cached
        // JSON.
        val file = File(context.filesDir, "complianceModuleJson.data")
        lock.withLock {
            BufferedWriter(FileWriter(file)).use { w -> w.write(s) }
        }
    }

    // Returns null when the cache file is missing or empty.
    @Throws(IOException::class)
    fun loadCachedJson(): String? {
        val file = File(context.filesDir, "complianceModuleJson.data")
        lock.withLock {
            // Only a missing file is caught here; other read errors propagate to loadModuleData.
            val text = try {
                BufferedReader(FileReader(file)).use { reader -> reader.readText() }
            } catch (e: FileNotFoundException) {
                return null
            }
            if (text.isEmpty()) return null
            return text
        }
    }

    // Falls back to the bundled default asset when no cached data can be read.
    @Throws(IOException::class)
    fun loadModuleData(): ComplianceModuleData = run {
        // A read failure is reported and treated as no cache, so the default asset is used
        // instead.
        val cachedJson = try {
            loadCachedJson()
        } catch (e: IOException) {
            analytics.send(PersistenceRetrieveFailedEvent(ErrorCode.FILE_ACCESS, e, jsonParser))
            null
        }
        if (cachedJson != null) {
            try {
                // A null result and a parse IOException both lead to the default asset below.
                jsonParser.deserialize(ComplianceModuleData::class.java, cachedJson)
            } catch (e: IOException) {
                analytics.send(
                    PersistenceRetrieveFailedEvent(
                        ErrorCode.JSON_PARSE, e, jsonParser)
                )
                null
            }
        } else null
    } ?: run {
        // This setting is read only when the cache gave nothing, and it picks which bundled
        // default to parse.
        val defaultJsonAssetName = if(complianceSettingsRepository.settings.usePiplConsent){
            "defaultPiplConsentSPC.json"
        }else{
            "defaultAgeGateSPC.json"
        }
        // Unlike cache failures, an IOException while reading the asset is not caught and reaches
        // the caller.
        val defaultJson = context.resources.assets.readAsset(defaultJsonAssetName)
        jsonParser.deserialize(ComplianceModuleData::class.java, defaultJson)?.apply {
            // Only the first collector's payload gets countryCode; a null collector list or
            // payload skips it. If the default parses to null, an empty ComplianceModuleData is
            // returned.
            this.config.subjectPreferenceCollectors?.get(0)?.payload?.put("countryCode", defaultCountryCode())
        } ?: ComplianceModuleData()
    }

    @Throws(IOException::class)
    fun saveModuleData(data: ComplianceModuleData) {
        // An empty but non-null list is replaced with the stored or default preferences, so a save
        // does not erase them. This assigns into the caller's data object.
        if (data.config.subjectPreferences?.isEmpty() == true) {
            loadModuleData().config.subjectPreferences?.takeUnless { it.isEmpty() }?.let { data.config.subjectPreferences = it }
        }
        // A serialization failure is reported and the write is skipped, so the previous cache file
        // stays unchanged.
        val json = try {
            jsonParser.serialize(ComplianceModuleData::class.java, data)
        } catch (e: IOException) {
            analytics.send(PersistenceSaveFailedEvent(ErrorCode.JSON_PARSE, e, jsonParser))
            null
        }
        if (json != null) {
            try {
                writeCachedJson(json)
            } catch (e: IOException) {
                analytics.send(PersistenceSaveFailedEvent(ErrorCode.FILE_ACCESS, e, jsonParser))
            }
        }
    }

    /**
     * Uses the first system locale's country, or the JVM default locale's country when the locale
     * list is empty.
     */
    private fun defaultCountryCode(): String =
        ConfigurationCompat.getLocales(Resources.getSystem().configuration).let { if (it.isEmpty) Locale.getDefault().country else checkNotNull(it[0]).country }

    companion object {

        /**
         * Reads the whole asset as UTF-8 text and closes the stream after reading.
         */
        @Throws(IOException::class)
        fun AssetManager.readAsset(name: String): String =
            open(name).bufferedReader().use(BufferedReader::readText)
    }
}
