/*
 * Creates "ad-selector-finished" debug events. A static helper also turns any exception into a
 * special event, with the exception's simple class name in the id slot and its message, wrapped as
 * JSON, as the payload.
 */
package app.event;

import analytics.EventPayloadBuilder;

import app.ads.overlay.AppServices;

import com.ixtenix.inventory.api.core.AdUnits;

import ads.model.AdEventListener;
import adevents.AdEvent2;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSelectorFinishedEvent extends AdEvent2 {
    /**
     * This is a no-op unless both the services object and its analytics service are non-null, so
     * no event is built in that case.
     */
    public static void reportException(AppServices services, Exception e, String adUnitId) {
        if (services != null) {
            AdEventListener analyticsService = services.analyticsService;
            if (analyticsService != null) {
                String exceptionClass = e.getClass().getSimpleName();
                String msg = e.getMessage();
                JSONObject data = new JSONObject();
                try {
                    // With org.json, putting a null value removes the key, so an exception without
                    // a message yields the payload "{}".
                    data.put("message", msg);
                } catch (JSONException ex) {
                    // A JSON failure is only printed, and the event is still dispatched with
                    // whatever the object holds.
                    ex.printStackTrace();
                }
                analyticsService.dispatch(new AdSelectorFinishedEvent(adUnitId, exceptionClass, data.toString()));
            }
        }
    }

    public AdSelectorFinishedEvent(String adUnitId, String exceptionClass, String msg) {
        super("navidad-factory-not-loaded", "navidad-special", adUnitId, null, null, null, exceptionClass, msg, null, true);
    }

    public AdSelectorFinishedEvent(AdUnits adUnits, Long sequence, String requestId, String selectorId, EventPayloadBuilder paybuilder) {
        super("ad-selector-finished", "navidad-debug", adUnits.getId(), null, sequence, null, requestId, paybuilder.buildSelectorJson(selectorId), null, true);
    }
}
