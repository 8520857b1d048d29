/*
 * Builds an "ad-selector-start-failed" debug event. selectorId fills the id slot, and requestId is
 * turned into the payload by the builder's selector JSON.
 */
package app.event;

import analytics.EventPayloadBuilder;

import com.ixtenix.inventory.api.core.AdUnits;

import adevents.AdEvent2;

public class AdSelectorStartFailedEvent extends AdEvent2 {
    public AdSelectorStartFailedEvent(AdUnits adUnits, Long sequence, String requestId, String selectorId, EventPayloadBuilder requestId2) {
        super("ad-selector-start-failed", "navidad-debug", adUnits.getId(), null, sequence, null, selectorId, requestId2.buildSelectorJson(requestId), null, true);
    }
}
