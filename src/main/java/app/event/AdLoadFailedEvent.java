/*
 * The one-argument constructor yields a bare "ad-show" event with only the ad unit id. The long
 * one yields "ad-load-failed" and hands request id, price, error fields, currency, transaction id
 * and language to the builder's full-event JSON.
 */
package app.event;

import analytics.EventPayloadBuilder;

import com.ixtenix.inventory.api.core.AdUnits;

import adevents.AdEvent2;

public class AdLoadFailedEvent extends AdEvent2 {
    public AdLoadFailedEvent(AdUnits adUnits) {
        super("ad-show", "navidad", adUnits.getId(), null, null, null, null, null, null, true);
    }

    public AdLoadFailedEvent(AdUnits adUnits, String placement, Long sequence, int result, String requestId, String requestId2, Long price, Long responseId, Double paybuilder, EventPayloadBuilder start, String responseId2, String timestamp, String errorMessage, String currencyCode, String transactionId, String errorCode, String language) {
        // requestId fills the id slot before the payload, while responseId goes into the slot
        // after it.
        super("ad-load-failed", "navidad", adUnits.getId(), placement, sequence, (long) result, requestId, start.buildFullEventJson(requestId2, price, responseId2, timestamp, errorMessage, paybuilder, currencyCode, transactionId, errorCode, language), responseId, true);
    }
}
