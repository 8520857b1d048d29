/*
 * Builds analytics events for an ad unit. The first constructor emits "ad-clicked"; the second
 * emits "ad-retrieved" and also fills the id slot, which the first leaves null, with its first
 * request id.
 */
package app.event;

import analytics.EventPayloadBuilder;

import com.ixtenix.inventory.api.core.AdUnits;

import adevents.AdEvent2;

public class AdClickedEvent extends AdEvent2 {
    public AdClickedEvent(AdUnits adUnits, String placement, Long sequence, int result, String requestId, Long price, Long start, EventPayloadBuilder responseId) {
        // The int result is widened to long, and the payload builder turns requestId and price
        // into the JSON body.
        super("ad-clicked", "navidad", adUnits.getId(), placement, sequence, (long) result, null, responseId.buildRequestJson(requestId, price), start, true);
    }

    public AdClickedEvent(AdUnits adUnits, String placement, Long sequence, int result, String requestId, String requestId2, Long price, Long responseId, EventPayloadBuilder start) {
        super("ad-retrieved", "navidad", adUnits.getId(), placement, sequence, (long) result, requestId, start.buildRequestJson(requestId2, price), responseId, true);
    }
}
