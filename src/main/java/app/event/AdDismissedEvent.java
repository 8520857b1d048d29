/*
 * Creates either an "ad-selection-started" event that carries only a timestamp, or an
 * "ad-dismissed" event. The dismissed event's JSON payload is assembled here from the selector id,
 * the request id and an optional reward flag.
 */
package app.event;

import analytics.EventPayloadBuilder;

import com.ixtenix.inventory.api.core.AdUnits;

import java.util.Objects;

import ads.markers.LoggerProvider;
import adevents.AdEvent2;
import ads.model.AdType;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDismissedEvent extends AdEvent2 {
    public AdDismissedEvent(AdUnits adUnits, Long timestamp) {
        super("ad-selection-started", "navidad", adUnits.getId(), null, timestamp, null, null, null, null, true);
    }

    public AdDismissedEvent(AdUnits adUnits, String placement, Long sequence, int result, String requestId, Long price, Long requestId2, EventPayloadBuilder responseId, Boolean start) {
        // The final constructor flag is true for every ad type except interstitial and rewarded.
        super("ad-dismissed", "navidad", adUnits.getId(), placement, sequence, (long) result, null, buildPayload(responseId, requestId, price, start), requestId2, adUnits.getType() != AdType.INTERSTITIAL && adUnits.getType() != AdType.REWARDED);
    }

    private static String buildPayload(EventPayloadBuilder paybuilder, String adSelectorId, Long selectorId, Boolean startType) {
        Objects.requireNonNull(paybuilder);
        JSONObject payload = new JSONObject();
        try {
            payload.put("adSelectorId", adSelectorId);
            payload.put("requestId", selectorId);
            // When the flag is null, the "give-reward" key is left out entirely rather than
            // written as null.
            if (startType != null) {
                payload.put("give-reward", startType);
            }
        } catch (JSONException e) {
            // On a JSON error the method still returns the string of whatever keys were already
            // put.
            Objects.requireNonNull(LoggerProvider.getLogger());
        }
        return payload.toString();
    }
}
