/*
 * Forwards player events to a VideoGalleryTracker, mostly tagged with the media id of the video
 * now playing. Building the listener subscribes it to thirteen event types, and
 * unregisterListeners removes the same thirteen. Most handlers pull a few values from the event,
 * or from the PlayerController that sent it, and pass them on together with mediaId. Only playlist
 * item events change mediaId, so every report made after one is tagged with the new item's id.
 */
package app.videogallery3

import app.event.BareEvent
import app.event.BlankEvent
import app.event.EventType
import app.event.ItemListEvent
import app.event.MetaEvent
import app.event.NoArgEvent
import app.event.PlaylistItemEvent
import app.event.RangeEvent
import app.event.ResumeEvent
import app.event.SourceEvent
import app.event.SourceRefEvent
import app.event.StringEvent
import app.event.StringPairEvent
import app.event.ToggleEvent
import app.listener2.OnAdClickListener
import app.listener2.OnAdErrorListener
import app.listener2.OnAdImpressionListener
import app.listener2.OnAdPlayListener
import app.listener2.OnAdRequestListener
import app.listener2.OnAdSkippedListener
import app.listener2.OnBeforeCompleteListener
import app.listener2.OnCompleteListener
import app.listener2.OnPauseListener
import app.listener2.OnPlayListener
import app.listener2.OnPlaylistItemListener
import app.listener2.OnRelatedPlayListener
import app.listener2.ScreenController
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import playback.Listenable
import player.core.PlayerController

/**
 * mediaId starts as the id given here and is replaced by every later playlist item id that is not
 * null.
 */
class VideoGalleryPlaylistListener(
        private val player: Listenable,
        private val tracker: VideoGalleryTracker,
        private var mediaId: String,
        private val onPlaylistItemEvent: (String) -> Unit = { }
) : OnPlayListener, OnPauseListener, OnCompleteListener, ScreenController, OnPlaylistItemListener, OnRelatedPlayListener,
        OnAdSkippedListener, OnBeforeCompleteListener, OnAdRequestListener, OnAdErrorListener, OnAdClickListener,
        OnAdPlayListener, OnAdImpressionListener {

    // Set by onPlaylistItem to the id of the item now playing.
    private var currentItemId: String? = null

    // The player must be a PlayerController; any other Listenable makes this cast throw
    // ClassCastException while the listener is being built.
    init {
        (player as PlayerController).subscribe(
                this,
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

    override fun onPlaylistItem(event: PlaylistItemEvent) {
        val itemId = event.item.mediaId
        // An item with no mediaId is skipped entirely: tracker, mediaId and callback are all left
        // unchanged.
        if (itemId != null) {
            // The tracker gets the new item's id and the previous video's id; later events go
            // under the new id.
            currentItemId = itemId
            // Example: when video B follows video A, the tracker gets (B, null, A), mediaId
            // becomes B, and the callback receives B.
            tracker.onPlaylistItem(currentItemId, null, mediaId)
            mediaId = itemId
            onPlaylistItemEvent(itemId)
        }
    }

    override fun onPause(event: SourceRefEvent) {
        // What reaches the tracker is the name of the event's reference object.
        val positionInSeconds = event.reference.name
        tracker.onPause(mediaId, positionInSeconds)
    }

    override fun onRelatedPlay(playEvent: ToggleEvent) {
        tracker.onRelatedPlay(playEvent.enabled)
    }

    override fun onAdSkipped(event: StringEvent) {
        tracker.onAdSkipped(mediaId)
    }

    override fun onAdClick(event: BareEvent) {
        tracker.onAdClick(mediaId)
    }

    // AD_PLAY is subscribed, but this handler sends nothing to the tracker.
    override fun onAdPlay(event: SourceEvent) {
    }

    override fun onComplete(event: NoArgEvent) {
        tracker.onComplete(mediaId)
    }

    override fun onAdImpression(event: ItemListEvent) {
        // Passes the name of the event's source2 first, then mediaId.
        tracker.onAdImpression(event.source2.name, mediaId)
    }

    override fun onTime(event: RangeEvent) {
        // The range goes to the tracker end first, then start.
        tracker.onTime(event.end, event.start)
    }

    override fun onAdRequest(event: MetaEvent) {
        // Only the name of the ad position is sent; no media id goes with it.
        val adPosition = event.adPosition.name
        tracker.onAdRequest(adPosition)
    }

    override fun onAdError(event: StringPairEvent) {
        // Both strings of the pair follow mediaId, in their original order.
        tracker.onAdError(mediaId, event.first, event.second)
    }

    override fun onPlay(event: BlankEvent) {
        // The event source is cast to PlayerController to read its duration, which is converted
        // with toInt; a source of any other type throws.
        tracker.onPlay((event.source as PlayerController).state.duration.toInt(), mediaId)
    }

    override fun onBeforeComplete(event: ResumeEvent) {
        // Position and duration are read from the player's state at the moment the event is
        // handled and are passed duration first.
        val state = (event.source as PlayerController).state
        val positionInSeconds = state.position
        val durationInSeconds = state.duration
        tracker.onBeforeComplete(durationInSeconds, positionInSeconds)
    }

    // This list must match the one in init; a type left off here would stay subscribed after the
    // call.
    fun unregisterListeners() {
        (player as PlayerController).unsubscribe(
                this,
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
