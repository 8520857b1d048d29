/*
 * Drives a "next up" overlay by tracking the playlist, the upcoming item and the playback time,
 * and deciding when the overlay should appear. onPlayerConfig reads two offsets from the config
 * and subscribes to playlist, playlist-item, error, seek, content and ad-break events.
 * onPlaylistItem also subscribes to TIME, whose updates flow through onTimeChanged into
 * onPlaybackTime, where the show decision is made. Ad breaks, user disabling and dismissal force
 * the overlay hidden through the inherited updateVisibility, while title, description and
 * remaining seconds go to LiveData for the view. onDetach must run before onRelease, because it
 * dereferences the dispatchers that onRelease nulls.
 */
package app.player.ui;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import app.dispatch.AdEventDispatcher;
import app.dispatch.BooleanStateDispatcher;
import app.dispatch.ErrorDispatcher;
import app.dispatch.LevelDispatcher;
import app.dispatch.MediaEventDispatcher;
import app.dispatch.SignalDispatcher;
import app.event.ArrayListEvent;
import app.event.DurationEvent;
import app.event.IndexedEvent;
import app.event.IntEvent;
import app.event.MuteEvent;
import app.event.NamedIntEvent;
import app.event.PlaylistItemEvent;
import app.event.RangeEvent;
import app.eventtype.AdEventType;
import pf.ContentEvents;
import app.eventtype.PlaybackEventType;
import app.eventtype.PlaylistEvent;
import app.eventtype.TimeEventType;
import app.listener2.AdBreakEndListener;
import app.listener2.AdBreakStartListener;
import app.listener2.ContentListener;
import app.listener2.PlaybackErrorListener;
import app.listener2.PlaylistItemListener;
import app.listener2.PlaylistListener;
import app.listener2.PlaylistDismissedListener;
import app.listener2.TimeChangeListener;
import app.playback3.PlayerController;
import app.related.RelatedData;
import app.ui.controls.UserDisableable;
import app.common.ValueHolder;
import app.loader.MintegralLoader;

import com.bugsnag.android.z_2;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

public final class NextUpPresenter extends ControlsVisibilityPresenter implements AdBreakEndListener, AdBreakStartListener, PlaybackErrorListener, PlaylistItemListener, PlaylistListener, PlaylistDismissedListener, TimeChangeListener, ContentListener, UserDisableable, RelatedData.Listener {
    public MutableLiveData<String> titleData;
    public MutableLiveData<String> descriptionData;
    public MutableLiveData<Integer> remainingSecondsData;
    /**
     * Supplied by onPlaylistSourceChanged; getVisibleItems reads it instead of playlistItems while
     * isAdPlaying is true, and onPlaylistItem uses it as a fallback lookup.
     */
    public List<PlaylistItem> playlist;
    /**
     * Holds RangeEvent.end from onTimeChanged; onPlaybackTime measures both the threshold and the
     * remaining time against it.
     */
    public double currentPosition;
    /**
     * Holds RangeEvent.start from onTimeChanged, and is replayed into onPlaybackTime when the
     * overlay is re-enabled or an ad break ends.
     */
    public double duration;
    /**
     * When non-zero, a percentage of currentPosition that overwrites startOffset on every
     * onPlaybackTime call; zero keeps startOffset as configured.
     */
    public int endOffsetSeconds;
    /**
     * Set for the length of an ad break; while true, the overlay is not shown even after the time
     * threshold is passed.
     */
    public boolean isCancelled;
    public boolean isAdPlaying;
    public boolean isInAdBreak;
    public boolean isPlaylistEnded;
    /**
     * True while the user has disabled the overlay; onPlaybackTime then leaves visibility alone.
     */
    public boolean isPlayerOpen;
    /**
     * Index of the upcoming item, one past the index of the item that is playing.
     */
    public int playlistIndex;
    public int remainingTime;
    /**
     * If positive, the absolute time at which the overlay is due; if zero or negative, an offset
     * from currentPosition, so -10 means ten units before it.
     */
    public int startOffset;
    public ErrorDispatcher nextUpModel;
    public PlayerController playbackController;
    public RelatedData analytics;
    public MintegralLoader playlistController;
    public AdEventDispatcher adEvents;
    public BooleanStateDispatcher errorEvents;
    public LevelDispatcher playerEvents5;
    public SignalDispatcher timeEvents;

    @Nullable
    public PlaylistItem currentItem;
    public ArrayList playlistItems;

    public NextUpPresenter(MediaEventDispatcher mediaEventDispatcher) {
        super(mediaEventDispatcher);
    }

    @Override
    public final void onPlayerConfig(PlayerConfig playerConfig) {
        super.onPlayerConfig(playerConfig);
        this.isAdPlaying = false;
        RelatedData analytics2 = this.analytics;
        // getClass() throws NullPointerException here if analytics was never assigned, before any
        // listener is registered.
        analytics2.getClass();
        analytics2.listeners.add(this);
        Integer num = playerConfig.d;
        // With no configured value, the overlay is due ten units before currentPosition; an unset
        // percentage (0) leaves that offset in force.
        this.startOffset = num != null ? num.intValue() : -10;
        Integer num2 = playerConfig.e;
        this.endOffsetSeconds = num2 != null ? num2.intValue() : 0;
        this.playerEvents5.addListener(PlaylistEvent.PLAYLIST, this);
        this.playerEvents5.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        this.nextUpModel.addListener(PlaybackEventType.ERROR, this);
        this.timeEvents.addListener(TimeEventType.SEEK, this);
        this.errorEvents.addListener(ContentEvents.CONTENT, this);
        this.adEvents.addListener(AdEventType.AD_BREAK_START, this);
        this.adEvents.addListener(AdEventType.AD_BREAK_END, this);
    }

    /**
     * Undoes every registration made in onPlayerConfig, plus the TIME listener that only
     * onPlaylistItem adds.
     */
    @Override
    public final void onDetach() {
        super.onDetach();
        this.analytics.listeners.remove(this);
        this.playerEvents5.removeListener(PlaylistEvent.PLAYLIST, this);
        this.playerEvents5.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        this.timeEvents.removeListener(TimeEventType.SEEK, this);
        this.timeEvents.removeListener(TimeEventType.TIME, this);
        this.errorEvents.removeListener(ContentEvents.CONTENT, this);
        this.nextUpModel.removeListener(PlaybackEventType.ERROR, this);
        this.adEvents.removeListener(AdEventType.AD_BREAK_START, this);
        this.adEvents.removeListener(AdEventType.AD_BREAK_END, this);
    }

    /**
     * After this, any handler that reaches these collaborators would throw NullPointerException,
     * so this has to follow onDetach.
     */
    @Override
    public final void onRelease() {
        super.onRelease();
        this.playerEvents5 = null;
        this.timeEvents = null;
        this.adEvents = null;
        this.playlistController = null;
        this.analytics = null;
        this.playbackController = null;
        this.nextUpModel = null;
        this.errorEvents = null;
    }

    /**
     * Returns a one-element view of the upcoming item, from playlist in isAdPlaying mode and from
     * playlistItems otherwise; playlistIndex must be below that list's size or subList throws
     * IndexOutOfBoundsException.
     */
    public final List<PlaylistItem> getVisibleItems() {
        if (this.isAdPlaying) {
            return this.playlist.subList(this.playlistIndex, this.playlistIndex + 1);
        }
        return this.playlistItems.subList(this.playlistIndex, this.playlistIndex + 1);
    }

    /**
     * Example with the default startOffset of -10 and currentPosition 120: the threshold is 110,
     * so d = 112 gives z true and remainingTime 8. With endOffsetSeconds 90, startOffset becomes
     * 120*90/100 = 108 and d is compared with it directly.
     */
    public final void onPlaybackTime(double d) {
        if (this.currentItem != null && !this.isInAdBreak) {
            boolean z = false;
            // A negative currentPosition leaves z false, which hides the overlay if it is showing.
            if (!(this.currentPosition < 0.0d)) {
                if (this.endOffsetSeconds != 0) {
                    this.startOffset = (((int) this.currentPosition) * this.endOffsetSeconds) / 100;
                }
                int i = this.startOffset;
                z = i > 0 ? d >= ((double) i) : d >= ((double) i) + this.currentPosition;
            }
            this.remainingTime = (int) (this.currentPosition - d);
            // Nothing changes while the user has disabled the overlay, or when z already matches
            // the current visibility.
            if (!this.isPlayerOpen && z != visibility.getValue().booleanValue()) {
                // Even when the overlay is due, it stays hidden at zero remaining seconds or while
                // an ad break has cancelled it.
                boolean z2 = z && this.remainingTime != 0 && !this.isCancelled;
                updateVisibility(Boolean.valueOf(z2));
                // Analytics are reported only in isAdPlaying mode, with the same one-item list
                // that the overlay shows.
                if (z && this.isAdPlaying) {
                    this.analytics.trackOverlayShown("time", getVisibleItems(), this.isPlaylistEnded, this.playlistIndex, this.remainingTime, "nextup");
                }
            }
        }
    }

    /**
     * Makes playlistItems the source for getVisibleItems again.
     */
    @Override
    public final void onPlaylistLoaded(ArrayListEvent arrayListEvent) {
        this.isAdPlaying = false;
        this.playlistItems = arrayListEvent.items;
    }

    @Override
    public final void onPlaylistComplete(NamedIntEvent namedIntEvent) {
        if (((Boolean) this.visibility.getValue()).booleanValue()) {
            updateVisibility(Boolean.FALSE);
        }
    }

    /**
     * Re-enabling replays the last time held in duration, so a due overlay can reappear at once
     * instead of waiting for the next tick.
     */
    @Override
    public final void setUserDisabled(boolean z) {
        this.isPlayerOpen = z;
        if (z) {
            updateVisibility(Boolean.FALSE);
        } else {
            onPlaybackTime(this.duration);
        }
    }

    /**
     * Hides the overlay and keeps it blocked until onAdBreakEnded clears isCancelled.
     */
    @Override
    public final void onAdStarted(IndexedEvent indexedEvent) {
        this.isCancelled = true;
        updateVisibility(Boolean.FALSE);
    }

    @Override
    public final void onPlaylistDismissed(DurationEvent durationEvent) {
        updateVisibility(Boolean.FALSE);
    }

    /**
     * Points at the first entry of the new list; an empty list leaves playlistIndex and
     * currentItem unchanged.
     */
    @Override
    public final void onPlaylistSourceChanged(ValueHolder valueHolder) {
        this.isAdPlaying = true;
        this.playlist = (List) valueHolder.value;
        if (this.playlist.size() > 0) {
            this.playlistIndex = 0;
            this.currentItem = this.playlist.get(0);
        }
    }

    /**
     * Example: end 120 and start 100 publish 20 remaining seconds; when start reaches end the
     * value is 0 and the overlay is hidden.
     */
    @Override
    public final void onTimeChanged(RangeEvent rangeEvent) {
        this.currentPosition = rangeEvent.end;
        this.duration = rangeEvent.start;
        onPlaybackTime(rangeEvent.start);
        // The cast truncates, so 120 - 119.4 = 0.6 already counts as 0.
        int i = (int) (this.currentPosition - rangeEvent.start);
        this.remainingSecondsData.setValue(Integer.valueOf(i));
        if (i == 0) {
            updateVisibility(Boolean.FALSE);
        }
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        PlaylistItem item;
        this.analytics.getClass();
        // TIME is registered here and not in onPlayerConfig, so time updates reach this presenter
        // only after an item has started.
        this.timeEvents.removeListener(TimeEventType.TIME, this);
        this.timeEvents.addListener(TimeEventType.TIME, this);
        updateVisibility(Boolean.FALSE);
        // Example: with 5 items and event index 4, playlistIndex becomes 5, which equals the size,
        // so there is no next item and currentItem is null.
        this.playlistIndex = playlistItemEvent.index + 1;
        if (this.playlistIndex == this.playlistItems.size()) {
            item = null;
        } else {
            item = (PlaylistItem) this.playlistItems.get(this.playlistIndex);
        }
        this.currentItem = item;
        // Used only when playlistItems has no next item; the list from onPlaylistSourceChanged is
        // then tried at the same index.
        if (this.currentItem == null && this.playlist != null && this.playlist.size() > 0) {
            this.currentItem = this.playlistIndex >= this.playlist.size() ? null : this.playlist.get(this.playlistIndex);
        }
        PlaylistItem playlistItem = this.currentItem;
        // A null item clears both the title and the description.
        this.titleData.setValue(playlistItem == null ? null : playlistItem.b);
        this.descriptionData.setValue(playlistItem != null ? playlistItem.c : null);
    }

    /**
     * Refreshes the title and description from the event's item without touching playlistIndex or
     * currentItem.
     */
    @Override
    public final void onPlaylistItemChanged(z_2 event) {
        PlaylistItem playlistItem = (PlaylistItem) event.b;
        this.titleData.setValue(playlistItem == null ? null : playlistItem.b);
        this.descriptionData.setValue(playlistItem != null ? playlistItem.c : null);
    }

    /**
     * Replays the last held time, so an overlay that came due during the ad break can show once
     * the break ends.
     */
    @Override
    public final void onAdBreakEnded(IntEvent intEvent) {
        this.isCancelled = false;
        onPlaybackTime(this.duration);
    }

    /**
     * Stored only so it can be passed to trackOverlayShown.
     */
    @Override
    public final void onPlaylistModeChanged(MuteEvent muteEvent) {
        this.isPlaylistEnded = muteEvent.muted;
    }
}
