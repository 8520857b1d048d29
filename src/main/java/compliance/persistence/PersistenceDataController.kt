/*
 * Declares storage for the compliance module's configuration, vendor lists and preference
 * collector payload. Plain getters return the current values, while suspend persist methods write
 * changes.
 */
package compliance.persistence

import com.app.compliance.core.data.internal.persistence.model.ComplianceModuleConfig
import com.app.compliance.core.data.internal.persistence.model.PreferenceCollectorPayload
import com.app.compliance.core.data.internal.persistence.model.tcf.GlobalVendorList
import com.app.compliance.core.data.internal.persistence.model.tcf.NonIabVendor

interface PersistenceDataController {

    fun getConfigJson(): String

    suspend fun persistPreferenceCollectorPayload(preferenceCollectorPayload: PreferenceCollectorPayload)

    suspend fun persistComplianceModuleConfig(complianceModuleConfig: ComplianceModuleConfig)

    fun getConfig(): ComplianceModuleConfig

    fun getNonIabVendors(): List<NonIabVendor>

    suspend fun persistGlobalVendorListData(globalVendorList: GlobalVendorList)

    /**
     * Returns the same combined shape that persistPreferenceCollectorPayload accepts.
     */
    fun getPreferenceCollectorPayload(): PreferenceCollectorPayload

    /**
     * Returns null when no global vendor list is held.
     */
    fun getGlobalVendorList(): GlobalVendorList?

}
