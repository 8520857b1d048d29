/*
 * Keeps the window's screen-on flag set only while content or an ad is playing, using the player's
 * play, pause, complete and error events for both. Play and ad play add the flag, and every other
 * registered event clears it, so the screen can sleep after a pause, an end or a failure.
 * Construction registers nine event types and detachListeners removes the same nine. Detaching
 * leaves the flag as it was last set.
 */
package video.gallery

import android.view.Window
import android.view.WindowManager
import com.jwplayer.pub.api.JWPlayer
import com.jwplayer.pub.api.events.AdCompleteEvent
import com.jwplayer.pub.api.events.AdErrorEvent
import com.jwplayer.pub.api.events.AdPauseEvent
import com.jwplayer.pub.api.events.AdPlayEvent
import com.jwplayer.pub.api.events.AdSkippedEvent
import com.jwplayer.pub.api.events.CompleteEvent
import com.jwplayer.pub.api.events.ErrorEvent
import com.jwplayer.pub.api.events.EventType
import com.jwplayer.pub.api.events.PauseEvent
import com.jwplayer.pub.api.events.PlayEvent
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents

class KeepScreenOnController(
    private val player: JWPlayer,
    private val window: Window
) : VideoPlayerEvents.OnPlayListener,
    VideoPlayerEvents.OnPauseListener,
    VideoPlayerEvents.OnCompleteListener,
    VideoPlayerEvents.OnErrorListener,
    AdvertisingEvents.OnAdPlayListener,
    AdvertisingEvents.OnAdPauseListener,
    AdvertisingEvents.OnAdCompleteListener,
    AdvertisingEvents.OnAdSkippedListener,
    AdvertisingEvents.OnAdErrorListener {

    init {
        with(player) {
            addListeners(
                this@KeepScreenOnController,
                EventType.PLAY,
                EventType.PAUSE,
                EventType.COMPLETE,
                EventType.ERROR,
                EventType.AD_PLAY,
                EventType.AD_PAUSE,
                EventType.AD_COMPLETE,
                EventType.AD_SKIPPED,
                EventType.AD_ERROR
            )
        }
    }

    fun detachListeners() {
        with(player) {
            removeListeners(
                this@KeepScreenOnController,
                EventType.PLAY,
                EventType.PAUSE,
                EventType.COMPLETE,
                EventType.ERROR,
                EventType.AD_PLAY,
                EventType.AD_PAUSE,
                EventType.AD_COMPLETE,
                EventType.AD_SKIPPED,
                EventType.AD_ERROR
            )
        }
    }

    /**
     * Adding or clearing a flag that is already in that state changes nothing, so repeated events
     * of one kind need no guarding.
     */
    private fun setKeepScreenOn(keepOn: Boolean) {
        if (keepOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * Between an ad ending and content playing, the flag is briefly cleared. onPlay sets it again
     * when content starts.
     */
    override fun onAdComplete(e: AdCompleteEvent) = setKeepScreenOn(false)
    override fun onAdError(e: AdErrorEvent) = setKeepScreenOn(false)
    override fun onAdPause(e: AdPauseEvent) = setKeepScreenOn(false)
    override fun onAdPlay(e: AdPlayEvent) = setKeepScreenOn(true)
    override fun onAdSkipped(e: AdSkippedEvent) = setKeepScreenOn(false)
    override fun onComplete(e: CompleteEvent) = setKeepScreenOn(false)
    override fun onError(e: ErrorEvent) = setKeepScreenOn(false)
    override fun onPause(e: PauseEvent) = setKeepScreenOn(false)
    override fun onPlay(e: PlayEvent) = setKeepScreenOn(true)
}
