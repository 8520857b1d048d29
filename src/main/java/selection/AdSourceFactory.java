package selection;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import ads.execution.TaskExecutor;
import ads.loading.rules.LoadingRule;
import ads.preload.AdProvider;

import java.util.List;

/**
 * Creates related AdLoader, LoadingRule, AdProvider to the given configuration
 */
public interface AdSourceFactory {

    /**
     * @return list of ad sources
     */
    public List<AdProvider> createSources(
            final NavidAdConfig.SelectorConfig config,
            final AdUnits adUnits,
            final List<AdAdapter> adapters,
            final TaskExecutor context
    );

    /**
     * @return list of loading rules
     */
    public List<LoadingRule> createPlacements(final NavidAdConfig.SelectorConfig config);

    /**
     * @return list of loaders
     */
    public List<AdLoader2> createLoaders(
            final NavidAdConfig.AdUnitConfig config,
            final AdUnits adUnits,
            final TaskExecutor reporter);
}
