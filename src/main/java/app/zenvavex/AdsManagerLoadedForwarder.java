/*
 * Once the ads loader delivers its manager, stores it on the player, initialises it with the
 * captured rendering settings and attaches two listeners: an AdErrorForwarder2 that reports errors
 * to the ResultReceiver and closes the player, and an AdEventForwarder given the producer scope.
 */
package app.zenvavex;

import android.os.ResultReceiver;

import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.BaseManager;
import com.ixtenix.inventory.renderer2.vast.VideoPlayerWithAdPlayback;

import kotlinx.coroutines.channels.ProducerScope;

public final class AdsManagerLoadedForwarder implements AdsLoader.AdsLoadedListener {
    public final VideoPlayerWithAdPlayback player;
    public final AdsRenderingSettings settings;
    public final ResultReceiver receiver;
    public final ProducerScope scope;

    public AdsManagerLoadedForwarder(
            VideoPlayerWithAdPlayback player,
            AdsRenderingSettings settings,
            ResultReceiver receiver,
            ProducerScope scope
    ) {
        this.player = player;
        this.settings = settings;
        this.receiver = receiver;
        this.scope = scope;
    }

    @Override
    public final void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        VideoPlayerWithAdPlayback videoPlayer = player;
        AdsRenderingSettings adsRenderingSettings = settings;
        ResultReceiver rcvResult = receiver;
        ProducerScope scp = scope;

        // Stored on the player first, so the player already holds the manager before init and
        // listener registration run.
        videoPlayer.adsManager = adsManagerLoadedEvent.getAdsManager();
        BaseManager adsManager = adsManagerLoadedEvent.getAdsManager();
        adsManager.init(adsRenderingSettings);
        // Each call builds new forwarders bound to this forwarder's own player, receiver and
        // scope.
        adsManager.addAdErrorListener(new AdErrorForwarder2(videoPlayer, rcvResult));
        adsManager.addAdEventListener(new AdEventForwarder(scp));
    }
}
