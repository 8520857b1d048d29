/*
 * Declares storage for compliance data: module config, preference collector payload and global
 * vendor list are written through suspending saves and read back through plain getters.
 */
package app.data

import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceModuleConfig
import com.ixtenix.compliance.core.data.internal.persistence.model.PreferenceCollectorPayload
import com.ixtenix.compliance.core.data.internal.persistence.model.tcf.GlobalVendorList
import com.ixtenix.compliance.core.data.internal.persistence.model.tcf.NonIabVendor
import java.io.IOException

interface ComplianceStore {

    fun getTag(): String

    /**
     * Each save suspends and may throw IOException, so callers must handle a failed write.
     */
    @Throws(IOException::class)
    suspend fun saveModuleConfig(moduleConfig: ComplianceModuleConfig)

    @Throws(IOException::class)
    suspend fun savePayload(payload: PreferenceCollectorPayload)

    @Throws(IOException::class)
    suspend fun saveVendorList(vendorList: GlobalVendorList)

    fun getModuleConfig(): ComplianceModuleConfig

    /**
     * Non-IAB vendors have a getter but no matching save here.
     */
    fun getNonIabVendors(): List<NonIabVendor>

    fun getPayload(): PreferenceCollectorPayload

    fun getVendorList(): GlobalVendorList
}
