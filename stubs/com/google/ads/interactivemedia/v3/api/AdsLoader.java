// Stand-in for the IMA SDK's ads loader (IMA is not served by the registry). Only the listener it
// hands a loaded ads manager to is called here.
package com.google.ads.interactivemedia.v3.api;

public interface AdsLoader {
    interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent);
    }
}
