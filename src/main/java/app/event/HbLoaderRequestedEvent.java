/*
 * The first constructor emits "hb-loader-requested" with a basic request-and-price payload and the
 * result widened to long. The second emits "ad-preload-requested", whose payload holds only the
 * selector id.
 */
package app.event;

import analytics.EventPayloadBuilder;

import com.ixtenix.inventory.api.core.AdUnits;

import java.util.Objects;

import ads.markers.LoggerProvider;
import adevents.AdEvent2;

import org.json.JSONException;
import org.json.JSONObject;

public class HbLoaderRequestedEvent extends AdEvent2 {
    public HbLoaderRequestedEvent(AdUnits adUnits, String placement, Long sequence, int result, String requestId, Long price, EventPayloadBuilder requestId2) {
        super("hb-loader-requested", "navidad-hb", adUnits.getId(), placement, sequence, (long) result, null, requestId2.buildBasicEventJson(requestId, price), null, true);
    }

    public HbLoaderRequestedEvent(AdUnits adUnits, String placement, Long sequence, String requestId, EventPayloadBuilder requestId2) {
        // Apart from the ad unit id, only placement and sequence travel with the preload event;
        // result, id and timing are null.
        super("ad-preload-requested", "navidad", adUnits.getId(), placement, sequence, null, null, buildPayload(requestId2, requestId), null, true);
    }

    /**
     * A null adSelectorId removes the key under org.json, so the method returns "{}". It returns
     * the same string if the put fails.
     */
    private static String buildPayload(EventPayloadBuilder paybuilder, String adSelectorId) {
        Objects.requireNonNull(paybuilder);
        JSONObject payload = new JSONObject();
        try {
            payload.put("adSelectorId", adSelectorId);
        } catch (JSONException e) {
            Objects.requireNonNull(LoggerProvider.getLogger());
        }
        return payload.toString();
    }
}
