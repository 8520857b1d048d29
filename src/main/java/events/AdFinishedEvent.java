package events;

import com.ixtenix.inventory.api.core.AdUnits;

import adevents.AdEvent2;
import analytics.EventPayloadBuilder;

/**
 * The end of an ad's load as the ad event tracker reports it: a show failure with its error code
 * and message, or a loaded bid with its price details.
 */
public class AdFinishedEvent extends AdEvent2 {
    public AdFinishedEvent(AdUnits adUnits, String placement, Long sequence, int errorCode, String selectorId, Long requestId, Long elapsed, EventPayloadBuilder payloadBuilder, String message) {
        super("ad-show-failed", "navidad", adUnits.getId(), placement, sequence, (long) errorCode, null, payloadBuilder.buildEventJson(selectorId, requestId, message, null, null, null), elapsed, true);
    }

    public AdFinishedEvent(AdUnits adUnits, String placement, Long sequence, int result, String selectorId, Long requestId, Long loadTime, String message, Double kvtT, Double score, String revenuePartner, String creativeId, String campaignId, String creativeType, EventPayloadBuilder payloadBuilder) {
        super("ad-loaded", "navidad", adUnits.getId(), placement, sequence, (long) result, null, payloadBuilder.buildFullEventJson(selectorId, requestId, message, null, null, kvtT, revenuePartner, creativeId, campaignId, creativeType), loadTime, true);
    }
}
