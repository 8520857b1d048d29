/*
 * Builds an "ad-selector-started" debug event carrying the sequence and selector JSON built from
 * requestId, leaving the result, id and timing slots null.
 */
package app.event;

import analytics.EventPayloadBuilder;

import com.ixtenix.inventory.api.core.AdUnits;

import adevents.AdEvent2;

public class AdSelectorStartedEvent extends AdEvent2 {
    public AdSelectorStartedEvent(AdUnits adUnits, Long sequence, String requestId, EventPayloadBuilder selectorId) {
        super("ad-selector-started", "navidad-debug", adUnits.getId(), null, sequence, null, null, selectorId.buildSelectorJson(requestId), null, true);
    }
}
