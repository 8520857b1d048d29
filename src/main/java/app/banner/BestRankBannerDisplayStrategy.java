/*
 * Banner display strategy reported as BEST_RANK, with a new RankSelector on each createSelector
 * call. This class sets neither retry field inherited from BannerDisplayStrategy.
 */
package app.banner;

import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies;

import selection.RankSelector;

import slots.AdSlotRepository;

public final class BestRankBannerDisplayStrategy extends BannerDisplayStrategy {
    @Override
    public final RankSelector createSelector() {
        return new RankSelector<>();
    }

    @Override
    public final AdDisplayStrategies getName() {
        return AdDisplayStrategies.BEST_RANK;
    }

    public BestRankBannerDisplayStrategy(AdSlotRepository slotRepository) {
        super(slotRepository);
    }
}
