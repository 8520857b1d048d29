package app.data

import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceModuleConfig

/** The stored compliance module data. */
interface ComplianceStore {
    fun getModuleConfig(): ComplianceModuleConfig

    /** The tag of the stored module data, sent with the compliance events and requests. */
    fun getTag(): String
}
