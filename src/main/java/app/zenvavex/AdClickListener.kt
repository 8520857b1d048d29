/*
 * Reports code 4 to a result receiver when a view is clicked, then opens the ad's action-view
 * intent through IntentHandler, using the activity, renderer settings and coroutine scope taken
 * from the playback and the click trackers from the VastAdItems.
 */
package app.zenvavex

import android.os.ResultReceiver
import android.view.View
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.ixtenix.inventory.renderer2.vast.VideoPlayerWithAdPlayback
import app.renderer.common.IntentHandler

/**
 * Forwards ad clicks to the provided [receiver] and starts the action view [Intent].
 */
internal class AdClickListener(
    private val receiver: ResultReceiver,
    private val playback: VideoPlayerWithAdPlayback,
    private val adEvent: AdEvent,
    private val clickContext: VastAdItems
) : View.OnClickListener {

    /**
     * Code 4 is sent before the launch call runs, so the receiver hears of the click before any
     * intent is started.
     */
    override fun onClick(v: View) {
        // 4: clicked
        receiver.send(4, null)
        IntentHandler.launchActionViewIntent(
            playback.playerActivity,
            adEvent.ad,
            clickContext.clickTrackers,
            rendererSettings = playback.rendererSettings,
            scope = playback.coroutineScope,
        )
    }
}
