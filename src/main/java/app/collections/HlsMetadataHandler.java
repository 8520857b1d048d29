/*
 * Turns HLS playlist tags into player messages timed to their positions, and notifies change
 * callbacks as playback reaches each tag. On each timeline change that carries an HLS manifest, it
 * records the playlist start and hands the tags to a PlaylistParseTask on a new thread, along with
 * the attached event bus and the seconds elapsed since the first playlist start. scheduleTags
 * sends one message per tag and also registers program-date-time and date-range tags as cues in
 * the shared CueScheduler. handleMessage fires the callbacks when a delivered tag differs from the
 * last one.
 */
package app.collections;

import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.leanback.widget.d0_2;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.PlayerMessage;
import androidx.media3.exoplayer.hls.HlsManifest;
import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist;
import androidx.media3.exoplayer.source.preload.b_2;

import app.dispatch.LevelDispatcher;
import app.dispatch.SignalDispatcher;
import app.event.DateRangeEvent;
import app.event.DurationHolderEvent;
import app.event.PlaylistItemEvent;
import app.event.ProgramDateTimeEvent;
import app.event.RangedEvent;
import app.eventtype.PlaylistEvent;
import app.eventtype.TimeEventType;
import app.listener2.ChangeCallback;
import app.listener2.MediaChangeListener;
import app.listener2.PositionResetListener;
import app.offset.FirstStart;
import app.offset.LastStart;
import app.player.listeners.PositionListener;
import app.playback.ExoPlayerController;
import hls.PlaylistParseTask;
import playback.Listenable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class HlsMetadataHandler implements PlayerMessage.Target, Listenable.Listener, MediaChangeListener, PositionResetListener, PositionListener {
    public Listenable eventBus;
    /**
     * Start of the current media playlist in ms; tag positions are offsets from it.
     */
    public long playlistStartMs;
    /**
     * The last tag delivered to handleMessage; repeats of it are ignored until the media changes.
     */
    public RangedEvent lastTag;
    public final d0_2 timeline;
    @Nullable
    public ExoPlayerController handler;
    /**
     * -1 until the first manifest is seen, and again after onPositionReset; the next playlist
     * start then becomes the base for elapsed time.
     */
    public long firstStartMs = -1L;
    public final CueScheduler cueSink;
    public final ArrayList cues;
    public final LongList hub;
    public final ArrayList pendingMessages;

    public HlsMetadataHandler(final LevelDispatcher levelDispatcher, final SignalDispatcher playerEventDispatcher, final CueScheduler cueSink, final LongList hub, final d0_2 timeline) {
        super();
        this.cueSink = cueSink;
        this.cues = new ArrayList();
        this.pendingMessages = new ArrayList();
        playerEventDispatcher.addListener(TimeEventType.SEEKED, this);
        levelDispatcher.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        this.hub = hub;
        this.timeline = timeline;
    }

    @Override
    public final void onTimelineChanged(final Timeline timeline, @Nullable final Object o, final int reason) {
        // Reason 0 cancels every pending message and empties the list, so no earlier tag fires
        // after this point.
        if (reason == 0) {
            final Iterator<PlayerMessage> iterator = this.pendingMessages.iterator();
            while (iterator.hasNext()) {
                iterator.next().cancel();
            }
            this.pendingMessages.clear();
        }
        if (o instanceof HlsManifest) {
            final HlsMediaPlaylist mediaPlaylist = ((HlsManifest)o).mediaPlaylist;
            // startTimeUs is in microseconds, e.g. 10,000,000 gives 10,000 ms.
            this.playlistStartMs = mediaPlaylist.startTimeUs / 1000L;
            final long firstStartMs = this.firstStartMs;
            if (firstStartMs == -1L) {
                this.firstStartMs = this.playlistStartMs;
            }
            final b_2 callback = new b_2(this, 8);
            // Seconds elapsed since the first playlist start seen.
            final long elapsedSeconds = (this.playlistStartMs - this.firstStartMs) / 1000L;
            // With a first start of 10,000 ms and a current start of 16,999 ms, elapsedSeconds is
            // 6, since the division truncates.
            final List tags = mediaPlaylist.tags;
            final Listenable eventBus = this.eventBus;
            // Throws NullPointerException here if timeline is null.
            this.timeline.getClass();
            final PlaylistParseTask target = new PlaylistParseTask(tags, eventBus, elapsedSeconds, callback);
            // Parsing runs off the calling thread; the task gets whatever event bus was last
            // attached, which is null if none was.
            new Thread(target).start();
        }
    }

    @Override
    public final void onAttached(final Listenable eventBus) {
        this.eventBus = eventBus;
    }

    @Override
    public final void onMediaChanged(final DurationHolderEvent durationHolderEvent) {
        // Clearing lastTag lets the first tag of the new media notify callbacks even if it equals
        // the previous tag.
        this.lastTag = null;
    }

    // Schedules a player message at each tag's position; the tag is its payload.
    public final void scheduleTags(final ArrayList list) {
        // Without a player controller the whole list is ignored, including its cues.
        if (this.handler != null) {
            for (final RangedEvent rangedEvent : (ArrayList<RangedEvent>) list) {
                final boolean isProgramDateTime = rangedEvent.getKind() == RangedEvent.RangeKind.PROGRAM_DATE_TIME;
                final boolean isDateRange = rangedEvent.getKind() == RangedEvent.RangeKind.DATE_RANGE;
                long position;
                if (isProgramDateTime) {
                    final ProgramDateTimeEvent dispatcher = (ProgramDateTimeEvent)rangedEvent;
                    // The position is the tag's wall-clock date minus the playlist start, so a
                    // date 4,000 ms after the start gives position 4000.
                    position = dispatcher.programDate.getTime() - this.playlistStartMs;
                    final double seconds = dispatcher.startSeconds;
                    final LastStart lastStart = new LastStart(seconds);
                    // A cue under one second is dispatched at once; a later cue joins the
                    // scheduler's list and fires when a position update passes it.
                    if (seconds < 1.0) {
                        this.cueSink.dispatchCue(lastStart);
                    }
                    else {
                        this.cueSink.cues.add(lastStart);
                    }
                }
                else if (isDateRange) {
                    final DateRangeEvent rangeEvent = (DateRangeEvent)rangedEvent;
                    // The tag's START-DATE: hls/PlaylistParseTask hands it to the event as endDate.
                    final Date date = rangeEvent.endDate;
                    if (date != null) {
                        position = date.getTime() - this.playlistStartMs;
                    }
                    else {
                        // Without a date, only whole seconds are used: startSeconds 2.7 gives 2000
                        // ms.
                        position = (long)rangeEvent.startSeconds * 1000L;
                    }
                    final HashMap attributes = rangeEvent.attributes;
                    final double startSeconds = rangeEvent.startSeconds;
                    final double endSeconds = rangeEvent.endSeconds;
                    final FirstStart firstStart = new FirstStart(startSeconds);
                    if (startSeconds < 1.0) {
                        this.cueSink.dispatchCue(firstStart);
                    }
                    else {
                        this.cueSink.cues.add(firstStart);
                    }
                }
                else {
                    // Other tag kinds also truncate, so 2.7 seconds becomes 2000 ms, and they
                    // register no cue.
                    position = 1000L * (long)rangedEvent.startSeconds;
                }
                // Messages are kept after delivery so they fire again when playback passes the
                // position again. They are tracked so a playlist change can cancel them. new
                // Handler() needs a Looper on the calling thread; media3's message takes that Looper.
                this.pendingMessages.add(this.handler.player.createMessage(this).setPosition(position).setDeleteAfterDelivery(false)
                        .setLooper(new Handler().getLooper()).setPayload(rangedEvent).send());
            }
        }
    }

    @Override
    public final void handleMessage(final int messageType, @Nullable final Object payload) throws ExoPlaybackException {
        // Only a change of tag notifies: deliveries A, A, B give two rounds of callbacks, not
        // three.
        if (payload instanceof RangedEvent && !payload.equals(this.lastTag)) {
            this.lastTag = (RangedEvent)payload;
            // Every callback in hub.items is called, with no arguments.
            final Iterator<ChangeCallback> iterator = this.hub.items.iterator();
            while (iterator.hasNext()) {
                iterator.next().onChanged();
            }
        }
    }

    @Override
    public final void onPositionReset(final PlaylistItemEvent playlistItemEvent) {
        // The next manifest then becomes the new base, so elapsedSeconds restarts at 0.
        this.firstStartMs = -1L;
    }
}
