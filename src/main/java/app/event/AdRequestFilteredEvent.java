/*
 * Builds an "ad-request-filtered" debug event whose basic JSON payload comes from the second
 * request id and the price.
 */
package app.event;

import analytics.EventPayloadBuilder;

import com.ixtenix.inventory.api.core.AdUnits;

import adevents.AdEvent2;

public class AdRequestFilteredEvent extends AdEvent2 {
    public AdRequestFilteredEvent(AdUnits adUnits, String placement, Long sequence, int result, String requestId, String requestId2, Long price, EventPayloadBuilder responseId) {
        // A negative result is sent as null; zero and above are widened to long.
        super("ad-request-filtered", "navidad-debug", adUnits.getId(), placement, sequence, result >= 0 ? Long.valueOf((long) result) : null, requestId, responseId.buildBasicEventJson(requestId2, price), null, true);
    }
}
