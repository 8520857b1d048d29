/*
 * Builds an "ad-requested" event whose payload comes from the builder's preload JSON. That JSON
 * combines request id, price, preload flag, adapter name, both timeouts, ad unit name, currency
 * and the start value; the int result is widened to long.
 */
package app.event;

import analytics.EventPayloadBuilder;

import com.ixtenix.inventory.api.core.AdUnits;

import adevents.AdEvent2;

public class AdRequestedEvent extends AdEvent2 {
    public AdRequestedEvent(AdUnits adUnits, String placement, Long sequence, int result, String requestId, Long price, Boolean preloaded, String adapterName, Double totalTimeout, EventPayloadBuilder payloadBuilder, String adUnitName, String currencyCode, Double loadTimeout, Double start) {
        super("ad-requested", "navidad", adUnits.getId(), placement, sequence, (long) result, null, payloadBuilder.buildPreloadEventJson(requestId, price, preloaded, adapterName, totalTimeout, adUnitName, currencyCode, loadTimeout, start), null, true);
    }
}
