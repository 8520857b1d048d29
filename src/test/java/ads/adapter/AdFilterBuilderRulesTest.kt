package ads.adapter

import app.ads.overlay.AppServices
import com.ixtenix.inventory.navidad.core.common.AdapterFilters
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * An adapter's filters are built from the kinds its config names (any case), in that order,
 * with the SDK state filter always appended last.
 */
class AdFilterBuilderRulesTest {
    @Test
    fun buildsTheConfiguredFiltersThenTheSdkStateFilter() {
        val config = NavidAdConfig.AdapterConfig("AdMob", filters = listOf("storage_filter", "HAS_CAP", "Test_Sdk_Filter"))

        val filters = AdFilterBuilder().buildFilters(config, AppServices(null, null, null, null, null, null))

        assertEquals(listOf(AdapterFilters.STORAGE_FILTER, AdapterFilters.HAS_CAP, AdapterFilters.TEST_SDK_FILTER,
            AdapterFilters.SDK_STATE_FILTER), filters.map { it.filterType })
    }

    // A name that no kind matches (a newer filter, say) is passed over, and the others are still built.
    @Test
    fun skipsAFilterNameThatNoKindMatches() {
        val config = NavidAdConfig.AdapterConfig("AdMob", filters = listOf("A_NEWER_FILTER", "HAS_CAP"))

        val filters = AdFilterBuilder().buildFilters(config, AppServices(null, null, null, null, null, null))

        assertEquals(listOf(AdapterFilters.HAS_CAP, AdapterFilters.SDK_STATE_FILTER), filters.map { it.filterType })
    }
}
