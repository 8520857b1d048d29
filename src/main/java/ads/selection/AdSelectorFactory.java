/*
 * Contract for building ad selectors and ad type filters from NavidAd configuration for a set of
 * ad units, with a scheduler passed to the calls that create selectors or select ads.
 */
package ads.selection;

import androidx.annotation.Nullable;

import ads.blocking.AdTypeFilter;
import app.fill.TaskScheduler;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.selection.AdSelector;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import java.util.ArrayList;
import java.util.List;

public interface AdSelectorFactory {

    List<AdSelector> createSelectors(NavidAdConfig.SelectorConfig selectorConfig, AdUnits adUnits, TaskScheduler scheduling);

    List<AdTypeFilter> loadConfigs(NavidAdConfig.AdUnitConfig factory);

    /**
     * May return null, so callers must check before using the list.
     */
    @Nullable
    ArrayList selectAds(NavidAdConfig.AdUnitConfig factory, AdUnits adUnits, List adTypeFilters, TaskScheduler scheduling);
}
