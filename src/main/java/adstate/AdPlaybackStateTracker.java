/*
 * Tracks whether an ad break is in progress and the most recent impression info, using events it
 * subscribes to itself. The constructor stores its collaborators and then registers this one
 * instance for five event types across the ad, playlist and setup dispatchers. After that, only a
 * break start sets adBreakActive to true. A break end, a new playlist item or a setup error each
 * clear it. The context, store, controller and handlers are only stored here, in public final
 * fields that other code can read.
 */
package adstate;

import android.content.Context;

import controller.PlaybackController;

import app.dispatch.AdEventDispatcher;
import dispatch.PlaylistEventDispatcher;
import dispatch.SetupEventDispatcher;

import events.AdBreakEndEvent;
import events.AdBreakStartEvent;
import events.AdImpressionEvent;
import app.event.PlaylistItemEvent;
import events.SetupErrorEvent;

import eventtypes.AdEventType;
import eventtypes.PlaylistEventType;
import eventtypes.SetupEventType;

import handlers.AdEventHandler;
import handlers.PlayerEventHandler;

import listeners.AdBreakEndListener;
import listeners.AdBreakStartListener;
import listeners.AdImpressionListener;
import listeners.PlaylistItemListener;
import listeners.SetupErrorListener;

public final class AdPlaybackStateTracker implements AdBreakEndListener, AdBreakStartListener, AdImpressionListener,
        PlaylistItemListener, SetupErrorListener {
    /**
     * Null until the first impression event arrives. Each later impression overwrites it, and none
     * of the other events clear it.
     */
    public String lastImpressionInfo;
    /**
     * Read by other code through this public field. Repeated start events keep it true, and any
     * one clearing event resets it.
     */
    public boolean adBreakActive = false;
    public final Context context;
    public final AdStateStore stateStore;
    public final PlaybackController playbackController;
    public final AdEventHandler adEventHandler;
    public final PlayerEventHandler playerEventHandler;

    /**
     * All fields are assigned before any listener is registered, so a callback delivered during
     * registration already sees them set.
     */
    public AdPlaybackStateTracker(Context context, AdStateStore stateStore, PlaybackController playbackController,
            AdEventDispatcher adEventDispatcher, PlaylistEventDispatcher playlistEventDispatcher,
            SetupEventDispatcher setupEventDispatcher, AdEventHandler adEventHandler,
            PlayerEventHandler playerEventHandler) {
        this.context = context;
        this.stateStore = stateStore;
        this.playbackController = playbackController;
        this.adEventHandler = adEventHandler;
        this.playerEventHandler = playerEventHandler;
        adEventDispatcher.addListener(AdEventType.AD_IMPRESSION, this);
        adEventDispatcher.addListener(AdEventType.AD_BREAK_START, this);
        adEventDispatcher.addListener(AdEventType.AD_BREAK_END, this);
        playlistEventDispatcher.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        setupEventDispatcher.addListener(SetupEventType.SETUP_ERROR, this);
    }

    @Override
    public final void onAdBreakStart(AdBreakStartEvent event) {
        adBreakActive = true;
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        // Cleared on a new item so the flag cannot carry over from a break whose end event never
        // arrived.
        adBreakActive = false;
    }

    @Override
    public final void onSetupError(SetupErrorEvent event) {
        // A setup failure also clears the flag, so no break counts as active after it.
        adBreakActive = false;
    }

    @Override
    public final void onAdBreakEnd(AdBreakEndEvent event) {
        adBreakActive = false;
    }

    @Override
    public final void onAdImpression(AdImpressionEvent event) {
        lastImpressionInfo = event.impressionInfo;
    }
}
