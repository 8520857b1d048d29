package app.data

import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceModuleConfig
import com.ixtenix.compliance.core.data.internal.persistence.model.PreferenceCollectorPayload
import com.ixtenix.compliance.core.data.internal.persistence.model.tcf.GlobalVendorList
import com.ixtenix.compliance.core.data.internal.persistence.model.tcf.NonIabVendor
import com.squareup.moshi.Types
import java.io.File

/**
 * Keeps the compliance module config, with the preferences the user gave, as JSON in [file]: read
 * once, then held in memory and written whole on every save. The preferences a collector answers
 * go into the config's subject preferences. The global vendor list and the non-IAB vendors a
 * collector answers are kept the same way, each in its own file beside [file].
 */
class ComplianceStoreImpl(
    private val file: File,
    private val jsonParser: JsonSerializer,
) : ComplianceStore {

    private var moduleConfig: ComplianceModuleConfig? = null

    private val vendorListFile = File(file.parentFile, "complianceVendorList.data")
    private var vendorList: GlobalVendorList? = null

    private val nonIabVendorsFile = File(file.parentFile, "complianceNonIabVendors.data")
    private val nonIabVendorsType = Types.newParameterizedType(List::class.java, NonIabVendor::class.java)
    private var nonIabVendors: List<NonIabVendor>? = null

    /** A missing or unreadable file gives an empty config. */
    @Synchronized
    override fun getModuleConfig(): ComplianceModuleConfig = moduleConfig ?: (
        runCatching { jsonParser.fromJsonClass(ComplianceModuleConfig::class.java, file.readText()) }.getOrNull()
            ?: ComplianceModuleConfig()
        ).also { moduleConfig = it }

    /** A config without subject preferences keeps the ones stored. */
    override suspend fun saveModuleConfig(moduleConfig: ComplianceModuleConfig) = writeModuleConfig(moduleConfig)

    @Synchronized
    private fun writeModuleConfig(moduleConfig: ComplianceModuleConfig) {
        val stored = getModuleConfig().subjectPreferences
        val config = if (moduleConfig.subjectPreferences.isNullOrEmpty() && stored != null) {
            moduleConfig.copy(subjectPreferences = stored)
        } else {
            moduleConfig
        }
        this.moduleConfig = config
        file.parentFile?.mkdirs()
        file.writeText(jsonParser.toJsonClass(ComplianceModuleConfig::class.java, config))
    }

    /** The stored preferences, with the vendors a collector shows. */
    override fun getPayload(): PreferenceCollectorPayload =
        PreferenceCollectorPayload(
            subjectPreferences = getModuleConfig().subjectPreferences,
            globalVendorList = getVendorList(),
            nonIabVendors = getNonIabVendors(),
        )

    /**
     * Each collector's answer replaces that collector's stored preferences; the non-IAB vendors it
     * answers replace the stored ones (an answer without them keeps them).
     */
    override suspend fun savePayload(payload: PreferenceCollectorPayload) = writePayload(payload)

    @Synchronized
    private fun writePayload(payload: PreferenceCollectorPayload) {
        val config = getModuleConfig()
        writeModuleConfig(config.copy(subjectPreferences = config.subjectPreferences.orEmpty() + payload.subjectPreferences.orEmpty()))
        payload.nonIabVendors?.let {
            nonIabVendors = it
            file.parentFile?.mkdirs()
            nonIabVendorsFile.writeText(jsonParser.toJsonType(nonIabVendorsType, it))
        }
    }

    override suspend fun saveVendorList(vendorList: GlobalVendorList) = writeVendorList(vendorList)

    @Synchronized
    private fun writeVendorList(vendorList: GlobalVendorList) {
        this.vendorList = vendorList
        file.parentFile?.mkdirs()
        vendorListFile.writeText(jsonParser.toJsonClass(GlobalVendorList::class.java, vendorList))
    }

    /** A missing or unreadable file gives an empty list. */
    @Synchronized
    override fun getVendorList(): GlobalVendorList = vendorList ?: (
        runCatching { jsonParser.fromJsonClass(GlobalVendorList::class.java, vendorListFile.readText()) }.getOrNull()
            ?: GlobalVendorList()
        ).also { vendorList = it }

    /** A missing or unreadable file gives no vendors. */
    @Synchronized
    override fun getNonIabVendors(): List<NonIabVendor> = nonIabVendors ?: (
        runCatching { jsonParser.fromJsonType<List<NonIabVendor>>(nonIabVendorsType, nonIabVendorsFile.readText()) }.getOrNull()
            ?: emptyList()
        ).also { nonIabVendors = it }

    /** The version of the stored config; empty while none is stored. */
    override fun getTag(): String = getModuleConfig().version.orEmpty()
}
