/*
 * Builds an "ad-shown" event whose payload is the request JSON from requestId and price. Its final
 * flag is true only for interstitial, rewarded and auto-news ad types.
 */
package app.event;

import analytics.EventPayloadBuilder;

import com.ixtenix.inventory.api.core.AdUnits;

import adevents.AdEvent2;
import ads.model.AdType;

public class AdShownEvent extends AdEvent2 {
    public AdShownEvent(AdUnits adUnits, String placement, Long sequence, int result, String requestId, Long price, Long requestId2, EventPayloadBuilder responseId, String start) {
        super("ad-shown", "navidad", adUnits.getId(), placement, sequence, (long) result, null, responseId.buildRequestJson(requestId, price), requestId2, adUnits.getType().isAnyOf(AdType.INTERSTITIAL, AdType.REWARDED, AdType.AUTO_NEWS));
    }
}
