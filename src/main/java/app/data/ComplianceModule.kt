package app.data

import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceModuleConfig
import com.ixtenix.compliance.core.data.internal.persistence.model.PreferenceCollectorPayload
import com.ixtenix.compliance.core.data.internal.persistence.model.tcf.GlobalVendorList
import com.ixtenix.compliance.core.data.internal.persistence.model.tcf.NonIabVendor
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.squareup.moshi.Types
import data.DataProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Keeps the compliance module config, with the preferences the user gave, as JSON in
 * [dataProvider]: read once, then held in memory and written whole on every save. The preferences
 * a collector answers go into the config's subject preferences. The global vendor list and the
 * non-IAB vendors a collector answers are kept the same way, each in its own file. The first read
 * is made at once on [scope], on [storageDispatcher], away from the caller's thread.
 * [sharedPreferencesDataProvider] holds the compliance preferences that go with this data.
 */
class ComplianceModule(
    private val dataProvider: DataProvider,
    val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val jsonParser: JsonSerializer,
    scope: CoroutineScope,
    storageDispatcher: CoroutineDispatcher,
) : ComplianceStore {

    private var moduleConfig: ComplianceModuleConfig? = null

    private var vendorList: GlobalVendorList? = null

    private val nonIabVendorsType = Types.newParameterizedType(List::class.java, NonIabVendor::class.java)
    private var nonIabVendors: List<NonIabVendor>? = null

    init {
        scope.launch(storageDispatcher) {
            getModuleConfig()
            getVendorList()
            getNonIabVendors()
        }
    }

    /** A missing or unreadable file gives an empty config. */
    @Synchronized
    override fun getModuleConfig(): ComplianceModuleConfig = moduleConfig ?: (
        runCatching { jsonParser.fromJsonClass(ComplianceModuleConfig::class.java, dataProvider.read(MODULE_CONFIG)!!) }.getOrNull()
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
        dataProvider.write(MODULE_CONFIG, jsonParser.toJsonClass(ComplianceModuleConfig::class.java, config))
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
            dataProvider.write(NON_IAB_VENDORS, jsonParser.toJsonType(nonIabVendorsType, it))
        }
    }

    override suspend fun saveVendorList(vendorList: GlobalVendorList) = writeVendorList(vendorList)

    @Synchronized
    private fun writeVendorList(vendorList: GlobalVendorList) {
        this.vendorList = vendorList
        dataProvider.write(VENDOR_LIST, jsonParser.toJsonClass(GlobalVendorList::class.java, vendorList))
    }

    /** A missing or unreadable file gives an empty list. */
    @Synchronized
    override fun getVendorList(): GlobalVendorList = vendorList ?: (
        runCatching { jsonParser.fromJsonClass(GlobalVendorList::class.java, dataProvider.read(VENDOR_LIST)!!) }.getOrNull()
            ?: GlobalVendorList()
        ).also { vendorList = it }

    /** A missing or unreadable file gives no vendors. */
    @Synchronized
    override fun getNonIabVendors(): List<NonIabVendor> = nonIabVendors ?: (
        runCatching { jsonParser.fromJsonType<List<NonIabVendor>>(nonIabVendorsType, dataProvider.read(NON_IAB_VENDORS)!!) }.getOrNull()
            ?: emptyList()
        ).also { nonIabVendors = it }

    /** The version of the stored config; empty while none is stored. */
    override fun getTag(): String = getModuleConfig().version.orEmpty()

    private companion object {
        const val MODULE_CONFIG = "complianceModuleJson.data"
        const val VENDOR_LIST = "complianceVendorList.data"
        const val NON_IAB_VENDORS = "complianceNonIabVendors.data"
    }
}
