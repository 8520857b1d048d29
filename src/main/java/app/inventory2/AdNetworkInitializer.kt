/*
 * Finds an ad adapter among the services from MiscUtils.loadServices by matching each one's
 * canonical class name against two fixed names, then initializes the first match with the six
 * injected services. Each invoke returns that adapter, or null when loading fails or nothing
 * matches, and in that case init is skipped.
 */
package app.inventory2

import ads.model.AdEventListener
import ads.model.AdStore
import ads.model.AppInfoProvider
import ads.model.MetadataSource
import android.content.Context
import app.adapter.AdAdapter2
import app.util.MiscUtils
import com.ixtenix.inventory.api.o7.NetworkingService

class AdNetworkInitializer(
    private val context: Context,
    private val networkingService: NetworkingService,
    private val legislationService: MetadataSource,
    private val analyticsService: AdEventListener,
    private val appContextService: AppInfoProvider,
    private val adProviderService: AdStore
) : () -> AdAdapter2? {
    override fun invoke(): AdAdapter2? {
        val context: Context = context
        val networkingService: NetworkingService = networkingService
        val legislationService: MetadataSource = legislationService
        val analyticsService: AdEventListener = analyticsService
        val appContextService: AppInfoProvider = appContextService
        val adProviderService: AdStore = adProviderService

        // runCatching turns any exception from loading or searching the services into a null
        // adapter instead of letting it propagate to the caller.
        val adapter = runCatching {
            MiscUtils.loadServices().asSequence().find {
                val className = it.javaClass.canonicalName
                className == "com.ixtenix.inventory.navidad.O7AdsNavidadDebug" ||
                        className == "com.ixtenix.inventory.navidad.O7AdsNavidad"
            }
        }.getOrNull()

        val adapter2: AdAdapter2? = adapter

        // Init runs on each invoke that finds an adapter, not once per instance.
        adapter2?.init(
            context,
            networkingService,
            legislationService,
            analyticsService,
            appContextService,
            adProviderService
        )
        return adapter2
    }
}
