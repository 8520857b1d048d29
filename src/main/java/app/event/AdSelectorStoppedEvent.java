/*
 * Builds an "ad-selector-stopped" debug event. requestId fills the id slot, and selectorId becomes
 * the payload through the builder's selector JSON method.
 */
package app.event;

import analytics.EventPayloadBuilder;

import com.ixtenix.inventory.api.core.AdUnits;

import adevents.AdEvent2;

public class AdSelectorStoppedEvent extends AdEvent2 {
    public AdSelectorStoppedEvent(AdUnits adUnits, Long sequence, String requestId, String selectorId, EventPayloadBuilder requestId2) {
        super("ad-selector-stopped", "navidad-debug", adUnits.getId(), null, sequence, null, requestId, requestId2.buildSelectorJson(selectorId), null, true);
    }
}
