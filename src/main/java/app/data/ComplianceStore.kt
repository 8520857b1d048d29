package app.data

import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceModuleConfig
import com.ixtenix.compliance.core.data.internal.persistence.model.PreferenceCollectorPayload

/** The stored compliance module data. */
interface ComplianceStore {
    fun getModuleConfig(): ComplianceModuleConfig

    fun saveModuleConfig(moduleConfig: ComplianceModuleConfig)

    /** The payload a preference collector is handed: the stored preferences. */
    fun getPayload(): PreferenceCollectorPayload

    /** Stores the preferences a collector has answered. */
    fun savePayload(payload: PreferenceCollectorPayload)

    /** The tag of the stored module data, sent with the compliance events and requests. */
    fun getTag(): String
}
