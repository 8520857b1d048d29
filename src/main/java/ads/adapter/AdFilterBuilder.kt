/*
 * Turns an adapter's configured filter names into filter objects. Names are matched
 * case-insensitively against AdapterFilters, unknown names and entries not marked configurable are
 * skipped, and a filter that fails to construct is logged and dropped. An SDK state filter is
 * appended after the listed ones whatever the config holds. Both methods are open, so a subclass
 * can change the name handling or the enum-to-filter mapping.
 */
package ads.adapter

import app.ads.overlay.AppServices
import ads.markers.LoggerProvider
import com.ixtenix.inventory.navidad.core.common.AdapterFilters
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import filter.AdFilter
import filter.ConnectionFilter
import filter.CustomAgeFilter
import filter.HbDataFilter
import filter.IbaFilter
import filter.LoadCapFilter
import filter.OptoutFilter
import filter.OverAgeFilter
import filter.SdkStateFilter
import filter.StorageFilter
import filter.TestSdkFilter
import filter.UnderAgeFilter
import filter.UnknownOrUnderAgeFilter
import filter.UserDataFilter

open class AdFilterBuilder {

    open fun buildFilters(adapter: NavidAdConfig.AdapterConfig, appservices: AppServices): List<AdFilter> {
        val adFiltersList = mutableListOf<AdFilter>()

        adapter.filters.forEach { aFilter ->
            val aFilterEnum = AdapterFilters.values().firstOrNull { it.name.equals(aFilter, ignoreCase = true) }
            aFilterEnum?.let {
                // A name that resolves to a non-configurable entry is ignored even when the config
                // lists it.
                if (!it.isBeConfigurable) return@let

                try {
                    adFiltersList.add(createFilter(appservices, it, adapterParam = adapter.filterParameters))
                } catch (exception: Exception) {
                    LoggerProvider.getLogger().error("Failed to create filter: $aFilter - ${exception.localizedMessage}")
                }
            }
        }

        // Added outside the try, so an exception from this call reaches the caller instead of
        // being logged.
        adFiltersList.add(createFilter(appservices, AdapterFilters.SDK_STATE_FILTER, adapter.filterParameters))

        return adFiltersList
    }

    /**
     * Any enum value without a branch throws UnsupportedOperationException; when called from
     * buildFilters that is caught and logged.
     */
    open fun createFilter(
        appservices: AppServices,
        adFilter: AdapterFilters,
        adapterParam: Map<String, Map<String, String>>,
    ): AdFilter =
        when (adFilter) {
            AdapterFilters.IBA_FILTER ->
                IbaFilter(appservices)
            AdapterFilters.HAS_CAP ->
                LoadCapFilter()
            AdapterFilters.CONNECTION_FILTER ->
                ConnectionFilter(appservices)
            AdapterFilters.STORAGE_FILTER ->
                StorageFilter()
            AdapterFilters.OPTOUT_FILTER ->
                OptoutFilter(
                    appservices
                )
            AdapterFilters.USERDATA_FILTER ->
                UserDataFilter(
                    appservices
                )
            AdapterFilters.SDK_STATE_FILTER ->
                SdkStateFilter()
            AdapterFilters.OVER_AGE_FILTER ->
                OverAgeFilter(appservices)
            AdapterFilters.UNDER_AGE_FILTER ->
                UnderAgeFilter(appservices)
            AdapterFilters.UNKNOWN_OR_UNDER_AGE_FILTER ->
                UnknownOrUnderAgeFilter(appservices)
            // Only the custom age filter receives the per-filter parameter map.
            AdapterFilters.CUSTOM_AGE_FILTER ->
                CustomAgeFilter(appservices, adapterParam)
            AdapterFilters.HB_DATA_FILTER ->
                HbDataFilter(null)
            AdapterFilters.TEST_SDK_FILTER ->
                TestSdkFilter()
            else ->
                throw UnsupportedOperationException()
        }
}
