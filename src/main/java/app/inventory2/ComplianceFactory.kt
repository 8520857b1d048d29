/*
 * Each get call resolves the Compliance provider and then the SwitchMaps provider. It passes both
 * to a new ComplianceStatusProvider and keeps no instance itself.
 */
package app.inventory2

import com.ixtenix.compliance.api.Compliance
import app.inventory.SwitchMaps
import factories.Factory
import providers.Provider

class ComplianceFactory constructor(
    private val complianceProvider: Provider<Compliance>,
    private val ibaMapperProvider: Provider<SwitchMaps>,
) : Factory<ComplianceStatusProvider> {
    override fun get(): ComplianceStatusProvider {
        return ComplianceStatusProvider(complianceProvider.get(), ibaMapperProvider.get())
    }
}
