/*
 * Builds a bid request's OpenRTB device object as a plain map, with every value stored as given
 * under its OpenRTB key.
 */
package app.rtb;

import java.util.HashMap;

/**
 * The OpenRTB device object of a bid request (app.rtb2.RtbRequestEnricher), under the OpenRTB keys;
 * the user's country goes into geo.
 */
public class DeviceRequest extends HashMap<String, Object> {

    public DeviceRequest(BidRequestWrapper request, String os, String ifa, String hwv, int h, int w, int ppi,
                         int js, int connectionType, String language, int dnt, int lmt, String ua,
                         int deviceType, String country, String osv, String model, String make) {
        put("os", os);
        put("ifa", ifa);
        put("hwv", hwv);
        put("h", h);
        put("w", w);
        put("ppi", ppi);
        put("js", js);
        // The camel-case parameters go under the lowercase OpenRTB names connectiontype and
        // devicetype.
        put("connectiontype", connectionType);
        put("language", language);
        put("dnt", dnt);
        put("lmt", lmt);
        put("ua", ua);
        put("devicetype", deviceType);
        // The country is nested in its own geo map. For example, country "DE" gives geo =
        // {country: "DE"}.
        HashMap<String, Object> geo = new HashMap<>();
        geo.put("country", country);
        put("geo", geo);
        put("osv", osv);
        put("model", model);
        put("make", make);
    }
}
