/*
 * Turns the filter names of an adapter config into filter objects for the adapters built over
 * presentation.AppServices. createFilters matches each listed name to an AdapterFilters kind and
 * passes that kind to createFilter, which builds the instance with what it needs: the shared
 * appServices, the connectivity observer or the config's own filter parameters. The SDK state
 * filter is always added last, after whatever the names produced.
 */
package factory

import app.AppComponent
import app.filter.AdapterFilter
import app.filter.ConnectionFilter
import app.filter.CustomAgeFilter
import app.filter.HbDataFilter
import app.filter.IbaFilter
import app.filter.LoadCapFilter
import app.filter.OptoutFilter
import app.filter.OverAgeFilter
import app.filter.SdkStateFilter
import app.filter.StorageFilter
import app.filter.UnderAgeFilter
import app.filter.UnknownOrUnderAgeFilter
import app.filter.UserDataFilter
import com.ixtenix.inventory.navidad.core.common.AdapterFilters
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import presentation.AppServices

/**
 * The filters of the presentation.AppServices adapter family (app.filter), as ads.adapter.AdFilterBuilder
 * builds the engine's: the configurable kinds an adapter config lists (any case; unknown names and
 * the kinds this family has no filter for are skipped), then the SDK state filter.
 */
open class AdapterFilterFactory(private val appServices: AppServices) {

    /**
     * Each name is matched against every kind, ignoring case, and counts only if that kind is
     * marked configurable. mapNotNull drops unmatched names and kinds that createFilter maps to
     * null. A name listed twice yields two filters. For ["iba", "Has_Cap", "foo"], where both
     * known kinds are configurable, the result is [IbaFilter, LoadCapFilter, SdkStateFilter]. If
     * "sdk_state_filter" is listed too, the list holds two SdkStateFilter instances.
     */
    open fun createFilters(config: NavidAdConfig.AdAdapterConfig): List<AdapterFilter> =
        config.filters.mapNotNull { name ->
            AdapterFilters.values().firstOrNull { it.name.equals(name, ignoreCase = true) && it.isBeConfigurable }?.let { createFilter(it, config) }
        } + SdkStateFilter()

    private fun createFilter(kind: AdapterFilters, config: NavidAdConfig.AdAdapterConfig): AdapterFilter? = when (kind) {
        AdapterFilters.IBA_FILTER -> IbaFilter(appServices)
        AdapterFilters.HAS_CAP -> LoadCapFilter()
        // The app graph's AppComponent.instance must be set before a config lists this filter. The
        // observer is taken from its provider once, when the filter is built.
        AdapterFilters.CONNECTION_FILTER -> ConnectionFilter(AppComponent.instance!!.connectivityObserver.get())
        AdapterFilters.STORAGE_FILTER -> StorageFilter()
        // The repository is assigned after construction, so the filter has no repository until
        // this also block runs.
        AdapterFilters.OPTOUT_FILTER -> OptoutFilter().also { it.repository = appServices }
        AdapterFilters.USERDATA_FILTER -> UserDataFilter().also { it.repository = appServices }
        AdapterFilters.SDK_STATE_FILTER -> SdkStateFilter()
        AdapterFilters.OVER_AGE_FILTER -> OverAgeFilter()
        AdapterFilters.UNDER_AGE_FILTER -> UnderAgeFilter()
        AdapterFilters.UNKNOWN_OR_UNDER_AGE_FILTER -> UnknownOrUnderAgeFilter()
        // Only the custom age filter reads the adapter config, and it reads just its
        // filterParameters.
        AdapterFilters.CUSTOM_AGE_FILTER -> CustomAgeFilter(config.filterParameters, appServices)
        AdapterFilters.HB_DATA_FILTER -> HbDataFilter()
        else -> null
    }
}
