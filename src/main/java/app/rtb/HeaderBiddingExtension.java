package app.rtb;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The "o7hb" extension of a bid request (app.rtb2.RtbRequestEnricher), under the keys of the
 * other request builder's InitRequestParams: installed apps, user id, app id, platform, SDK version,
 * the bidders' GDPR or LGPD consents where that regulation applies, and the network timeout.
 */
public class HeaderBiddingExtension extends HashMap<String, Object> {

    public HeaderBiddingExtension(BidRequestWrapper request, List<String> installedApps, String uid, String appId,
                                  String platform, String sdkVersion, Map<String, Integer> gdprConsents,
                                  Map<String, Integer> lgpdConsents, Long timeoutNetwork) {
        put("installedapps", installedApps);
        put("uid", uid);
        put("o7AppId", appId);
        put("platform", platform);
        put("lv", sdkVersion);
        if (gdprConsents != null) {
            put("gdprconsents", gdprConsents);
        }
        if (lgpdConsents != null) {
            put("lgpdconsents", lgpdConsents);
        }
        if (timeoutNetwork != null) {
            put("sI", timeoutNetwork.toString());
        }
    }
}
