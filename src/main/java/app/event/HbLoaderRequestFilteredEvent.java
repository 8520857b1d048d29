/*
 * Builds an "hb-loader-request-filtered" debug event with no result value. requestId fills the id
 * slot, and responseId with the Long argument forms the basic JSON payload.
 */
package app.event;

import analytics.EventPayloadBuilder;

import com.ixtenix.inventory.api.core.AdUnits;

import adevents.AdEvent2;

public class HbLoaderRequestFilteredEvent extends AdEvent2 {
    public HbLoaderRequestFilteredEvent(AdUnits adUnits, String placement, Long sequence, String requestId, String responseId, Long paybuilder, EventPayloadBuilder start) {
        super("hb-loader-request-filtered", "navidad-debug", adUnits.getId(), placement, sequence, null, requestId, start.buildBasicEventJson(responseId, paybuilder), null, true);
    }
}
