/*
 * Banner slot configuration that picks results by best rank; createStrategy returns a
 * BestRankQuery and getName reports the matching BEST_RANK.
 */
package banner.ads;

import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies;

import ads.results.AdUnitResultStore;
import query.BestRankQuery;
import ads.sorting.ResultQuery;

public class DefaultBannerConfig extends BannerRetryConfig {
    public DefaultBannerConfig(AdUnitResultStore resultStore, int delaySeconds, int maxRetries) {
        super(resultStore, delaySeconds, maxRetries);
    }

    @Override
    public ResultQuery createStrategy() {
        // Each call creates a new query object.
        return new BestRankQuery<>();
    }

    @Override
    public AdDisplayStrategies getName() {
        return AdDisplayStrategies.BEST_RANK;
    }
}
