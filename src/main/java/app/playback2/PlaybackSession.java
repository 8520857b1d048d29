/*
 * Holds the state of one playback session: the player controller, event handler, analytics sink
 * and player-events object supplied by the caller, a media URL, and counters and collections that
 * start empty. The constructor only stores the references and sets the initial values.
 */
package app.playback2;

import androidx.annotation.NonNull;

import app.context.ContextHolder;

import java.util.ArrayList;

import app.playback.ExoPlayerController;

import app.events.PlaybackEventHandler;

import app.collection.SparseCaptionMap;

public final class PlaybackSession {

    /**
     * Current index; starts at -1.
     */
    public int currentIndex;

    /**
     * Starts at 0 when the session is constructed.
     */
    public int playCount;

    public final com.longtailvideo.jwplayer.f.c.a_2 playerEvents;

    public final @NonNull ExoPlayerController playerListener;
    public final @NonNull PlaybackEventHandler clock;

    /**
     * Raw ArrayList, so its element type is not checked at compile time.
     */
    public final ArrayList pendingItems;
    public final SparseCaptionMap<Integer> itemStates;

    public final ContextHolder analyticsSink;

    /**
     * The only non-final reference field, so the URL can be replaced after construction.
     */
    public String mediaUrl;

    public PlaybackSession(
            @NonNull ContextHolder analyticsSink,
            @NonNull ExoPlayerController playerListener,
            @NonNull PlaybackEventHandler clock,
            com.longtailvideo.jwplayer.f.c.a_2 playerEvents,
            String mediaUrl
    ) {
        this.playerListener = playerListener;

        this.playerEvents = playerEvents;

        this.mediaUrl = mediaUrl;

        // -1 lies below every valid list index, so no position counts as selected until a caller
        // assigns one.
        currentIndex = -1;
        playCount = 0;

        pendingItems = new ArrayList<>();

        itemStates = new SparseCaptionMap<Integer>();

        this.analyticsSink = analyticsSink;

        this.clock = clock;
    }
}
