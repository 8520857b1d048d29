// Stand-in for the APS/DTB ad SDK's bid response (the SDK is not served by a registry): the price
// point and the bid info of a won bid (DTBAdRequest's stand-in auction).
package com.amazon.device.ads;

public class DTBAdResponse {
    final String pricePoint;
    final String bidInfo;

    public DTBAdResponse(String pricePoint, String bidInfo) {
        this.pricePoint = pricePoint;
        this.bidInfo = bidInfo;
    }
}
