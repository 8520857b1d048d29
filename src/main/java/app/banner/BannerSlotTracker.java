/*
 * Banner slot tracker that only passes the slot repository on to BaseSlotTracker.
 */
package app.banner;

import containers.BaseSlotTracker;

import slots.AdSlotRepository;

public final class BannerSlotTracker extends BaseSlotTracker {
    public BannerSlotTracker(AdSlotRepository slotRepository) {
        super(slotRepository);
    }
}
