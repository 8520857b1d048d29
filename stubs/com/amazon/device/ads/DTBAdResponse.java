// Stand-in for the APS/DTB ad SDK's bid response (the SDK is not served by a registry): the price
// point and the bid info of a won bid (DTBAdRequest's stand-in auction).
package com.amazon.device.ads;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DTBAdResponse {
    final String pricePoint;
    final String bidInfo;

    public DTBAdResponse(String pricePoint, String bidInfo) {
        this.pricePoint = pricePoint;
        this.bidInfo = bidInfo;
    }

    // The bid's custom targeting for a display ad: its price slot (amznslots) and bid id (amzn_b).
    public Map<String, List<String>> getDefaultDisplayAdsRequestCustomParams() {
        Map<String, List<String>> params = new HashMap<>();
        params.put("amznslots", Collections.singletonList(pricePoint));
        params.put("amzn_b", Collections.singletonList(bidInfo));
        return params;
    }

    // The bid's custom targeting for a video ad: its price slot (amznslots) and bid id (amzn_vid).
    public Map<String, String> getDefaultVideoAdsRequestCustomParams() {
        Map<String, String> params = new HashMap<>();
        params.put("amznslots", pricePoint);
        params.put("amzn_vid", bidInfo);
        return params;
    }
}
