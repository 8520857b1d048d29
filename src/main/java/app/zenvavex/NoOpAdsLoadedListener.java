/*
 * Shared do-nothing AdsLoadedListener whose single stateless instance receives loaded-manager
 * events and ignores them.
 */
package app.zenvavex;

import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;

public final class NoOpAdsLoadedListener implements AdsLoader.AdsLoadedListener {
    public static final NoOpAdsLoadedListener INSTANCE = new NoOpAdsLoadedListener();

    @Override
    public final void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
    }
}
