/*
 * Builds a new InstalledAppsProviderImpl per call from the FelisComponent held by
 * AnalyticsRegistry, taking its context, compliance object and background and main dispatchers.
 */
package app.ads.provider2

import advertising.info.InstalledAppsProviderImpl
import app.component.FelisComponent
import app.activity.injection.Provider2
import componentregistry.AnalyticsRegistry

class ComplianceProvider : Provider2 {

    override fun get(): Any {
        // The cast throws ClassCastException if the registry holds another component type.
        val component = AnalyticsRegistry.component as FelisComponent
        return InstalledAppsProviderImpl(
            context = component.context,
            compliance = component.compliance.get(),
            backgroundDispatcher = component.backgroundDispatcher.get(),
            mainDispatcher = component.mainDispatcher.get()
        )
    }
}
