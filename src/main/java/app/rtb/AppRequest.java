package app.rtb;

import java.util.HashMap;

/**
 * The OpenRTB app object of a bid request (app.rtb2.RtbRequestEnricher): the package as id and
 * bundle, the reversed package as domain, the app's name and version and its publisher.
 */
public class AppRequest extends HashMap<String, Object> {

    public AppRequest(BidRequestWrapper request, String packageName, String domain, String name,
                      String publisherName, String publisherDomain, String version) {
        put("id", packageName);
        put("bundle", packageName);
        put("domain", domain);
        put("name", name);
        HashMap<String, Object> publisher = new HashMap<>();
        publisher.put("name", publisherName);
        publisher.put("domain", publisherDomain);
        put("publisher", publisher);
        put("ver", version);
    }
}
