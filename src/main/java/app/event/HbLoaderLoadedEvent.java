/*
 * Builds an "hb-loader-loaded" event whose payload nests the bid data map under "hb", with
 * optional creative and campaign ids added inside it, next to the selector and request ids.
 */
package app.event;

import analytics.EventPayloadBuilder;

import com.ixtenix.inventory.api.core.AdUnits;

import java.util.Map;
import java.util.Objects;

import ads.markers.LoggerProvider;
import adevents.AdEvent2;

import org.json.JSONException;
import org.json.JSONObject;

public class HbLoaderLoadedEvent extends AdEvent2 {
    public HbLoaderLoadedEvent(AdUnits adUnits, String placement, Long sequence, int result, String requestId, Long requestId2, Long price, Map paybuilder, EventPayloadBuilder responseId, String start, String timestamp) {
        // Arguments are reordered here: start becomes creativeId, timestamp becomes campaignId,
        // and price fills the slot after the payload.
        super("hb-loader-loaded", "navidad-hb", adUnits.getId(), placement, sequence, (long) result, null, buildPayload(paybuilder, requestId, requestId2, start, timestamp, responseId), price, true);
    }

    private static String buildPayload(Map hbData, String adSelectorId, Long requestId, String creativeId, String campaignId, EventPayloadBuilder paybuilder) {
        Objects.requireNonNull(paybuilder);
        JSONObject payload = new JSONObject();
        try {
            // A new JSON object is built from the map's entries, and the optional ids are added to
            // that object.
            JSONObject hbParams = new JSONObject(hbData);
            // A null creative or campaign id is simply omitted from "hb".
            if (creativeId != null) {
                hbParams.put("creativeId", creativeId);
            }
            if (campaignId != null) {
                hbParams.put("campaignId", campaignId);
            }
            payload.put("hb", hbParams);
            payload.put("adSelectorId", adSelectorId);
            payload.put("requestId", requestId);
        } catch (JSONException e) {
            // On a JSON error the keys already put are still returned as a string.
            Objects.requireNonNull(LoggerProvider.getLogger());
        }
        return payload.toString();
    }
}
