// Stand-in for the IMA SDK's DAI stream manager (IMA is not served by the registry): the members
// ima/dai/DaiJsBridge and its session call.
package com.google.ads.interactivemedia.v3.api;

public interface StreamManager {
    void init();

    void destroy();

    CuePoint getPreviousCuePointForStreamTime(double streamTime);
}
