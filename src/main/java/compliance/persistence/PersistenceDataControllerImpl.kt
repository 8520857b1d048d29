/*
 * Keeps one in-memory copy of the compliance module data, loaded lazily from the repository and
 * warmed up on the storage dispatcher as soon as the controller is built. Getters read that copy
 * directly. Each persist method switches to the storage dispatcher, changes the copy under a mutex
 * and saves the whole object back. The payload path also writes shared preference values, but only
 * after the lock is released.
 */
package compliance.persistence

import com.app.compliance.core.data.internal.persistence.model.ComplianceModuleConfig
import com.app.compliance.core.data.internal.persistence.model.PreferenceCollectorPayload
import com.app.compliance.core.data.internal.persistence.model.tcf.GlobalVendorList
import com.app.compliance.core.data.internal.persistence.model.tcf.NonIabVendor
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import logging.ComplianceLogger
import app.ads.provider.ComplianceModuleRepository
import kotlin.system.measureTimeMillis

class PersistenceDataControllerImpl(
    val configFileStorage: ComplianceModuleRepository,
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val jsonParser: JsonParser,
    coroutineScope: CoroutineScope,
    private val storageDispatcher: CoroutineDispatcher,
) : PersistenceDataController  {

    /**
     * Keeps the change-then-save steps of concurrent persist calls from interleaving. Getters do
     * not take this lock.
     */
    private val writeMutex = Mutex()

    /**
     * Kotlin's lazy is synchronized by default. A getter that runs while the preload is still in
     * progress waits for that one load instead of starting a second one.
     */
    private val moduleData by lazy { configFileStorage.getModuleData() }

    init {
        // Reading moduleData here starts the load off the caller's thread, so later getters
        // usually find it ready.
        coroutineScope.launch(storageDispatcher) {
            measureTimeMillis {
                moduleData
            }.let {
                val message = "Preloading PersistenceDataControllerImpl took $it ms"
                if (ComplianceLogger.enabled) {
                    ComplianceLogger.fileLogger.log(message)
                }
            }
        }
    }

    /**
     * Uses the in-memory config, so it includes changes from earlier persist calls.
     */
    override fun getConfigJson(): String {
        return jsonParser.serialize(ComplianceModuleConfig::class.java, moduleData.config)
    }

    override suspend fun persistPreferenceCollectorPayload(preferenceCollectorPayload: PreferenceCollectorPayload) =
        withContext(storageDispatcher) {
            val message = "persistPreferenceCollectorPayload: $preferenceCollectorPayload"
            if (ComplianceLogger.enabled) {
                ComplianceLogger.fileLogger.log(message)
            }

            writeMutex.withLock {
                // A null vendor list keeps the stored one, while an empty list replaces it.
                preferenceCollectorPayload.nonIabVendors?.let {
                    moduleData.nonIabVendors = it
                }

                // Only the subject preferences of the stored config are updated
                with(moduleData.config) {
                    // The payload fields go through a ComplianceModuleConfig constructor, and only
                    // its subjectPreferences are kept. Regulations, checks and version in the
                    // stored config stay unchanged.
                    subjectPreferences =
                        ComplianceModuleConfig(
                            regulations = preferenceCollectorPayload.regulations,
                            complianceChecks = preferenceCollectorPayload.complianceChecks,
                            subjectPreferenceCollectors = preferenceCollectorPayload.subjectPreferenceCollectors,
                            subjectPreferences = preferenceCollectorPayload.subjectPreferences,
                            version = preferenceCollectorPayload.version
                        ).subjectPreferences
                }

                preferenceCollectorPayload.globalVendorList?.let {
                    moduleData.globalVendorList = it
                }

                // Saves the whole module data object, not just the changed fields.
                configFileStorage.saveModuleData(moduleData)
            }

            // Runs outside the mutex, so it is not ordered with other persist calls. A null
            // sharedPreferencesData skips this step.
            preferenceCollectorPayload.sharedPreferencesData?.let { allValues ->
                sharedPreferencesDataProvider.saveAll(
                    publicSharedPreferences = sharedPreferencesDataProvider.getAwaitedPublicSharedPreferences(),
                    privateSharedPreferences = sharedPreferencesDataProvider.getAwaitedPrivateSharedPreferences(),
                    specificSharedPreferencesMap = sharedPreferencesDataProvider.getAwaitedSpecificSharedPreferencesMap(),
                    allSpExtractedValues = allValues
                )
            }
            // The explicit return makes the block yield Unit, which matches the interface's return
            // type.
            return@withContext
        }

    /**
     * Replaces the entire config, whereas the payload path changes only subjectPreferences.
     */
    override suspend fun persistComplianceModuleConfig(complianceModuleConfig: ComplianceModuleConfig) =
        withContext(storageDispatcher) {
            writeMutex.withLock {
                moduleData.config = complianceModuleConfig
                configFileStorage.saveModuleData(moduleData)
            }
            return@withContext
        }

    override fun getConfig(): ComplianceModuleConfig =
        moduleData.config

    /**
     * A null stored list is returned as a new empty list.
     */
    override fun getNonIabVendors(): List<NonIabVendor> =
        moduleData.nonIabVendors ?: ArrayList()

    override suspend fun persistGlobalVendorListData(globalVendorList: GlobalVendorList) =
        withContext(storageDispatcher) {
            writeMutex.withLock {
                moduleData.globalVendorList = globalVendorList
                configFileStorage.saveModuleData(moduleData)
            }
            return@withContext
        }

    /**
     * Builds the payload from the in-memory config, both vendor lists and the current shared
     * preference values. nonIabVendors is never null here, so passing this payload back to
     * persistPreferenceCollectorPayload always replaces the stored list.
     */
    override fun getPreferenceCollectorPayload(): PreferenceCollectorPayload {
        return with(moduleData.config) {
            // Inside with, names such as regulations and version refer to moduleData.config.
            return@with PreferenceCollectorPayload(
                nonIabVendors = getNonIabVendors(),
                sharedPreferencesData = sharedPreferencesDataProvider.allValues,
                globalVendorList = moduleData.globalVendorList,
                regulations = regulations,
                version = version,
                complianceChecks = complianceChecks,
                subjectPreferenceCollectors = subjectPreferenceCollectors,
                subjectPreferences = subjectPreferences
            )
        }
    }

    /**
     * Unlike getNonIabVendors, this applies no fallback, so callers must handle null.
     */
    override fun getGlobalVendorList(): GlobalVendorList? =
        moduleData.globalVendorList
}
