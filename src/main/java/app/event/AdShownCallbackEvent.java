/*
 * Builds either a bare "ad-off-screen" debug event with only the ad unit id, or an
 * "ad-shown-callback" event whose payload is the request JSON built from requestId and price.
 */
package app.event;

import analytics.EventPayloadBuilder;

import com.ixtenix.inventory.api.core.AdUnits;

import adevents.AdEvent2;
import ads.model.AdType;

public class AdShownCallbackEvent extends AdEvent2 {
    public AdShownCallbackEvent(AdUnits adUnits) {
        super("ad-off-screen", "navidad-debug", adUnits.getId(), null, null, null, null, null, null, true);
    }

    public AdShownCallbackEvent(AdUnits adUnits, String placement, Long sequence, int result, String requestId, Long price, Long requestId2, EventPayloadBuilder responseId, String start) {
        // The final flag is true only when the ad unit's type is banner, MREC or native.
        super("ad-shown-callback", "navidad", adUnits.getId(), placement, sequence, (long) result, null, responseId.buildRequestJson(requestId, price), requestId2, adUnits.getType().isAnyOf(AdType.BANNER, AdType.MREC, AdType.NATIVE));
    }
}
