// Stand-in for the IMA SDK's ad request (IMA is not served by the registry): its ad tag URL, which
// com/jwplayer/ads/params/AdTagParams reads and rewrites.
package com.google.ads.interactivemedia.v3.api;

public interface AdsRequest {
    String getAdTagUrl();

    void setAdTagUrl(String adTagUrl);
}
