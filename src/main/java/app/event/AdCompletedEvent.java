/*
 * Builds two analytics events for an ad unit. The short constructor reports
 * "ad-selection-start-failed" with only a timestamp and request id. The long one reports
 * "ad-completed" with placement, sequence, result and a request JSON built from requestId and
 * price.
 */
package app.event;

import analytics.EventPayloadBuilder;

import com.ixtenix.inventory.api.core.AdUnits;

import adevents.AdEvent2;

public class AdCompletedEvent extends AdEvent2 {
    public AdCompletedEvent(AdUnits adUnits, Long timestamp, String requestId) {
        super("ad-selection-start-failed", "navidad", adUnits.getId(), null, timestamp, null, requestId, null, null, true);
    }

    public AdCompletedEvent(AdUnits adUnits, String placement, Long sequence, int result, String requestId, Long price, Long requestId2, EventPayloadBuilder responseId) {
        super("ad-completed", "navidad", adUnits.getId(), placement, sequence, (long) result, null, responseId.buildRequestJson(requestId, price), requestId2, true);
    }
}
