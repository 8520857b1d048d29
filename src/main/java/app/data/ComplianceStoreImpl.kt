package app.data

import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceModuleConfig
import com.ixtenix.compliance.core.data.internal.persistence.model.PreferenceCollectorPayload
import java.io.File

/**
 * Keeps the compliance module config, with the preferences the user gave, as JSON in [file]: read
 * once, then held in memory and written whole on every save. The preferences a collector answers
 * go into the config's subject preferences.
 */
class ComplianceStoreImpl(
    private val file: File,
    private val jsonParser: JsonSerializer,
) : ComplianceStore {

    private var moduleConfig: ComplianceModuleConfig? = null

    /** A missing or unreadable file gives an empty config. */
    @Synchronized
    override fun getModuleConfig(): ComplianceModuleConfig = moduleConfig ?: (
        runCatching { jsonParser.fromJsonClass(ComplianceModuleConfig::class.java, file.readText()) }.getOrNull()
            ?: ComplianceModuleConfig()
        ).also { moduleConfig = it }

    /** A config without subject preferences keeps the ones stored. */
    @Synchronized
    override fun saveModuleConfig(moduleConfig: ComplianceModuleConfig) {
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

    override fun getPayload(): PreferenceCollectorPayload =
        PreferenceCollectorPayload(subjectPreferences = getModuleConfig().subjectPreferences)

    /** Each collector's answer replaces that collector's stored preferences. */
    @Synchronized
    override fun savePayload(payload: PreferenceCollectorPayload) {
        val config = getModuleConfig()
        saveModuleConfig(config.copy(subjectPreferences = config.subjectPreferences.orEmpty() + payload.subjectPreferences.orEmpty()))
    }

    /** The version of the stored config; empty while none is stored. */
    override fun getTag(): String = getModuleConfig().version.orEmpty()
}
