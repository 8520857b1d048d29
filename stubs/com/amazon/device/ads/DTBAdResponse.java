// Stand-in for the APS/DTB ad SDK's bid response (the SDK is not served by a registry): the price
// point and the bid info of a won bid. The stand-in's requests never win one.
package com.amazon.device.ads;

public class DTBAdResponse {
    final String pricePoint;
    final String bidInfo;

    public DTBAdResponse(String pricePoint, String bidInfo) {
        this.pricePoint = pricePoint;
        this.bidInfo = bidInfo;
    }
}
