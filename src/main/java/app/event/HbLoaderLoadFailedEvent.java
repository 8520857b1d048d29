/*
 * Builds a bare "ad-on-screen" debug event, or an "hb-loader-load-failed" event. The latter puts
 * the error's code value in the id slot and its message, debug message and debug info in the JSON
 * payload.
 */
package app.event;

import analytics.EventPayloadBuilder;

import com.ixtenix.inventory.api.core.AdUnits;

import app.ads.result.AdError2;
import adevents.AdEvent2;

public class HbLoaderLoadFailedEvent extends AdEvent2 {
    public HbLoaderLoadFailedEvent(AdUnits adUnits) {
        super("ad-on-screen", "navidad-debug", adUnits.getId(), null, null, null, null, null, null, true);
    }

    public HbLoaderLoadFailedEvent(AdUnits adUnits, String placement, Long sequence, int result, String requestId, Long price, Long requestId2, EventPayloadBuilder responseId, AdError2 start) {
        // start and its code must be non-null, since code.value and the message fields are read
        // directly.
        super("hb-loader-load-failed", "navidad-hb", adUnits.getId(), placement, sequence, (long) result, start.code.value, responseId.buildEventJson(requestId, price, start.message, start.debugMessage, start.debugInfo, null), requestId2, true);
    }
}
