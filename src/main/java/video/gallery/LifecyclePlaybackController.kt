/*
 * Holds back content and ads that start while the fragment is below RESUMED, and restores them
 * when resumeIfNeeded is called. Two flags record what was held back, so a resume unmutes or
 * replays only when a matching hold took place.
 */
package video.gallery

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.jwplayer.pub.api.JWPlayer
import com.jwplayer.pub.api.events.AdPlayEvent
import com.jwplayer.pub.api.events.EventType
import com.jwplayer.pub.api.events.PlayEvent
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents

class LifecyclePlaybackController(
    private val fragment: Fragment,
    private val player: JWPlayer
) : VideoPlayerEvents.OnPlayListener, AdvertisingEvents.OnAdPlayListener {

    private var playPending = false
    private var mutedForAd = false

    init {
        player.addListener(EventType.PLAY, this)
        player.addListener(EventType.AD_PLAY, this)
    }

    fun resumeIfNeeded() {
        if (playPending) {
            player.play()
            playPending = false
        }
        if (mutedForAd) {
            player.setMute(false)
            mutedForAd = false
        }
        // Ads are unpaused on every call, whether or not this class paused one.
        player.pauseAd(false)
    }

    override fun onAdPlay(adPlayEvent: AdPlayEvent) {
        if (!fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            player.setMute(true)
            player.pauseAd(true)
            mutedForAd = true
        }
    }

    override fun onPlay(playEvent: PlayEvent) {
        // Any state below RESUMED, such as STARTED or CREATED, pauses playback and marks it
        // pending.
        if (!fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            player.pause()
            player.pauseAd(true)
            playPending = true
        }
    }
}
