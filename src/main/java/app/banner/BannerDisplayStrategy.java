package app.banner;

import ranking.BaseDisplayStrategy;

import slots.AdSlotRepository;

public abstract class BannerDisplayStrategy extends BaseDisplayStrategy {
    // Base delay before retrying when no ad is available.
    public long retryDelayMillis;
    /**
     * The container uses this only when it is positive; otherwise the container keeps its own cap.
     */
    public long maxRetryMultiplier;

    public BannerDisplayStrategy(AdSlotRepository slotRepository) {
        super(slotRepository);
    }
}
