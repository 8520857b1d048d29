/*
 * Each get call resolves all nine injected providers and passes the results to a new
 * AppContextService, so the factory caches nothing. The locals are resolved in
 * constructor-parameter order, which differs from the argument order the service constructor
 * takes.
 */
package app.inventory2

import android.content.Context
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.info.InstalledAppsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session
import app.ads.EnvironmentInfo
import obstructions.DisplayObstructions
import largescreen.FoldStateProvider
import factories.Factory
import providers.Provider

class SessionDependencyFactory(
    private val connectivityObserverProvider: Provider<ConnectivityObserver>,
    private val environmentInfoProvider: Provider<EnvironmentInfo>,
    private val installedAppsProvider: Provider<InstalledAppsProvider>,
    private val contextProvider: Provider<Context>,
    private val configProvider: Provider<Config>,
    private val billingProvider: Provider<Billing>,
    private val sessionProvider: Provider<Session>,
    private val displayObstructionsProvider: Provider<DisplayObstructions>,
    private val dependencyProvider: Provider<FoldStateProvider>,
) : Factory<AppContextService> {
    override fun get(): AppContextService {
        val connectivityObserver = connectivityObserverProvider.get()
        val environmentInfo = environmentInfoProvider.get()
        val installedApps = installedAppsProvider.get()
        val context = contextProvider.get()
        val config = configProvider.get()
        val billing = billingProvider.get()
        val session = sessionProvider.get()
        val displayObstructions = displayObstructionsProvider.get()
        val dependency = dependencyProvider.get()
        // Arguments are passed by position in the order AppContextService expects, with context
        // and the fold-state dependency first and session last, so any reordering here must match
        // that constructor exactly.
        return AppContextService(
            context,
            dependency,
            displayObstructions,
            connectivityObserver,
            installedApps,
            environmentInfo,
            config,
            billing,
            session
        )
    }
}
