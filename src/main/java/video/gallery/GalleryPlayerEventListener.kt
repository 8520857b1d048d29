/*
 * Forwards the player's playback and ad events to the gallery tracker, tagged with the media id
 * given at construction. It also sets the container's preventTouchEvents flag on related-video
 * play and clears it on ad play. Construction registers thirteen event types and detachListeners
 * removes the same thirteen, so the two lists must change together. Playlist-item events remember
 * the last item's media id, report it as the previous video on the next new-video event, and hand
 * the new id to the callback.
 */
package video.gallery

import com.jwplayer.pub.api.JWPlayer
import com.jwplayer.pub.api.events.AdClickEvent
import com.jwplayer.pub.api.events.AdErrorEvent
import com.jwplayer.pub.api.events.AdImpressionEvent
import com.jwplayer.pub.api.events.AdPlayEvent
import com.jwplayer.pub.api.events.AdRequestEvent
import com.jwplayer.pub.api.events.AdSkippedEvent
import com.jwplayer.pub.api.events.BeforeCompleteEvent
import com.jwplayer.pub.api.events.CompleteEvent
import com.jwplayer.pub.api.events.EventType
import com.jwplayer.pub.api.events.PauseEvent
import com.jwplayer.pub.api.events.PlayEvent
import com.jwplayer.pub.api.events.PlaylistItemEvent
import com.jwplayer.pub.api.events.RelatedPlayEvent
import com.jwplayer.pub.api.events.TimeEvent
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents
import com.jwplayer.pub.api.events.listeners.RelatedPluginEvents
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents
import com.ixtenix.felis.ui.layout.TouchLimitFrameLayout
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import app.init.LoggerHolder
import java.util.Objects

class GalleryPlayerEventListener(
    private val playerContainer: TouchLimitFrameLayout,
    private val player: JWPlayer,
    private val tracker: VideoGalleryTracker,
    private val mediaId: String,
    private val onPlaylistItemEvent: (mediaId: String) -> Unit = {}
) : VideoPlayerEvents.OnPlayListener,
    VideoPlayerEvents.OnPauseListener,
    VideoPlayerEvents.OnCompleteListener,
    VideoPlayerEvents.OnTimeListener,
    VideoPlayerEvents.OnPlaylistItemListener,
    RelatedPluginEvents.OnRelatedPlayListener,
    AdvertisingEvents.OnAdSkippedListener,
    AdvertisingEvents.OnBeforeCompleteListener,
    AdvertisingEvents.OnAdRequestListener,
    AdvertisingEvents.OnAdErrorListener,
    AdvertisingEvents.OnAdClickListener,
    AdvertisingEvents.OnAdPlayListener,
    AdvertisingEvents.OnAdImpressionListener {

    // This stays null until the first playlist item that has a media id, so the first new-video
    // event reports no previous video.
    private var previousMediaId: String? = null

    /** The item the screen switched to (PlayerFragment.playMedia); a new video is tracked from it. */
    var currentItemId: String? = null

    /** The playlist the screen recommends next (PlayerFragment.showData); no event reads it. */
    var recommendationsPlaylist: String? = null

    init {
        with(player) {
            addListeners(
                this@GalleryPlayerEventListener,
                EventType.PLAY,
                EventType.PAUSE,
                EventType.COMPLETE,
                EventType.TIME,
                EventType.PLAYLIST_ITEM,
                EventType.RELATED_PLAY,
                EventType.AD_SKIPPED,
                EventType.BEFORE_COMPLETE,
                EventType.AD_REQUEST,
                EventType.AD_ERROR,
                EventType.AD_CLICK,
                EventType.AD_PLAY,
                EventType.AD_IMPRESSION
            )
        }
    }

    fun detachListeners() {
        with(player) {
            removeListeners(
                this@GalleryPlayerEventListener,
                EventType.PLAY,
                EventType.PAUSE,
                EventType.COMPLETE,
                EventType.TIME,
                EventType.PLAYLIST_ITEM,
                EventType.RELATED_PLAY,
                EventType.AD_SKIPPED,
                EventType.BEFORE_COMPLETE,
                EventType.AD_REQUEST,
                EventType.AD_ERROR,
                EventType.AD_CLICK,
                EventType.AD_PLAY,
                EventType.AD_IMPRESSION
            )
        }
    }

    override fun onAdClick(event: AdClickEvent) {
        // Every handler except onTime requires the logger holder to be set. A null logger throws
        // NullPointerException before the tracker is called.
        Objects.requireNonNull(LoggerHolder.logger)
        tracker.onAdClick(videoId = mediaId)
    }

    override fun onAdError(event: AdErrorEvent) {
        Objects.requireNonNull(LoggerHolder.logger)
        tracker.onAdError(
            videoId = mediaId,
            code = event.message,
            error = event.tag
        )
    }

    override fun onAdImpression(event: AdImpressionEvent) {
        Objects.requireNonNull(LoggerHolder.logger)
        // The name of the ad position enum is sent as the ad type.
        tracker.onAdImpression(
            adType = event.adPosition.name,
            videoId = mediaId
        )
    }

    override fun onAdPlay(adPlayEvent: AdPlayEvent) {
        Objects.requireNonNull(LoggerHolder.logger)
        // This clears the flag that onRelatedPlay sets once an ad starts.
        playerContainer.preventTouchEvents = false
    }

    override fun onAdRequest(event: AdRequestEvent) {
        Objects.requireNonNull(LoggerHolder.logger)
        tracker.onAdPosition(adPosition = event.adPosition.name)
    }

    override fun onAdSkipped(event: AdSkippedEvent) {
        Objects.requireNonNull(LoggerHolder.logger)
        tracker.onAdSkip(videoId = mediaId)
    }

    override fun onBeforeComplete(event: BeforeCompleteEvent) {
        Objects.requireNonNull(LoggerHolder.logger)
        tracker.onBeforeComplete(
            length = event.player.duration,
            position = event.player.position
        )
    }

    override fun onComplete(completeEvent: CompleteEvent) {
        Objects.requireNonNull(LoggerHolder.logger)
        tracker.onVideoComplete(videoId = mediaId)
    }

    override fun onPause(pauseEvent: PauseEvent) {
        val oldState = pauseEvent.oldState.name
        Objects.requireNonNull(LoggerHolder.logger)
        tracker.onVideoStateChanged(
            videoId = mediaId,
            oldState = oldState
        )
    }

    override fun onPlay(playEvent: PlayEvent) {
        // The player's duration is narrowed with toInt() before it reaches the tracker.
        val duration = playEvent.player.duration.toInt()
        Objects.requireNonNull(LoggerHolder.logger)
        tracker.onVideoPlay(
            duration = duration,
            videoId = mediaId
        )
    }

    override fun onPlaylistItem(playlistItemEvent: PlaylistItemEvent) {
        // Items without a media id are skipped entirely: nothing is tracked, previousMediaId keeps
        // its value and the callback does not run.
        val currentMediaId = playlistItemEvent.playlistItem.mediaId ?: return
        Objects.requireNonNull(LoggerHolder.logger)
        // The source is the screen's current item when one is set, otherwise the constructor's
        // media id. For example, after currentItemId is set to B, the event reports B even though
        // mediaId is unchanged.
        tracker.onNewVideo(
            sourceId = currentItemId ?: mediaId,
            playTrigger = null,
            previousVideoId = previousMediaId
        )
        // This is updated only after tracking, so the event just sent carried the earlier id. For
        // example, items A then B report a previous video of null, then A.
        previousMediaId = currentMediaId
        onPlaylistItemEvent(currentMediaId)
    }

    override fun onRelatedPlay(relatedPlayEvent: RelatedPlayEvent) {
        Objects.requireNonNull(LoggerHolder.logger)
        tracker.setAutoPlay(value = relatedPlayEvent.auto)
        // This is set after recording whether the related video started automatically; onAdPlay
        // clears it again.
        playerContainer.preventTouchEvents = true
    }

    override fun onTime(timeEvent: TimeEvent) {
        // This runs on every time tick without the logger check and passes duration and position
        // straight through.
        tracker.onPlaybackProgress(
            length = timeEvent.duration,
            position = timeEvent.position
        )
    }
}
