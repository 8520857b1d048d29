package app.zenvavex

import android.os.ResultReceiver
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings
import com.ixtenix.inventory.renderer2.vast.VideoPlayerWithAdPlayback
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Produces [AdEvent]s from the given [loader] and pipes them into the channel
 * of the given [ProducerScope].
 */
private suspend fun ProducerScope<AdEvent>.produceEvents(
    loader: AdsLoader,
    playback: VideoPlayerWithAdPlayback,
    settings: AdsRenderingSettings,
    adResultReceiver: ResultReceiver
) {
    // The forwarder gets this producer scope, so events from each loaded ads manager are sent into
    // this flow's channel until the collector cancels.
    val forwarder = AdsManagerLoadedForwarder(playback, settings, adResultReceiver, this@produceEvents)
    loader.addAdsLoadedListener(forwarder)

    // await to keep channel open while waiting for events
    awaitClose {
        loader.removeAdsLoadedListener(forwarder)
    }
}
