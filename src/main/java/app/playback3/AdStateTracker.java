package app.playback3;

import android.content.Context;

import app.content.ContentProgressAdapter;
import app.dispatch.AdEventDispatcher;
import app.dispatch.GroupEventDispatcher;
import app.dispatch.LevelDispatcher;
import app.event.FinishEvent;
import app.event.IntEvent;
import app.event.IntPositionEvent;
import app.event.PlaylistItemEvent;
import app.event.SourceEvent;
import app.eventtype.AdEventType;
import app.eventtype.PlaylistEvent;
import app.listener2.AdBreakListener;
import app.listener2.FinishListener;
import app.listener2.IntPositionListener;
import app.listener2.PlaylistItemListener;
import app.listener2.SourceListener;
import app.player.control.PlayerPresenter;
import app.player.control.PlayerStateTracker;

/**
 * The ads' playback state the controls read (app/ui/controls/ControlsRegistry hands it to
 * app/player/ui/AdPresenter, whose ad view's click listener reads it): app/setup/PlayerFactory builds
 * it as app.playback3.AdsPlaybackCoordinator over the context, the ad playback controller
 * (app.playback3.PlayerController), the content progress, the ad, playlist and setup dispatchers, the
 * player's state tracker and presenter. Whether an ad is playing follows the ad events: an ad's play
 * sets it, its pause, its completion, the end of its break and a new playlist item clear it.
 */
public final class AdStateTracker implements SourceListener, FinishListener, IntPositionListener,
        AdBreakListener, PlaylistItemListener {
    public final Context context;
    public final PlayerController adState;
    public final ContentProgressAdapter progress;
    public final AdEventDispatcher adEvents;
    public final LevelDispatcher playlistEvents;
    public final GroupEventDispatcher setupEvents;
    public final PlayerStateTracker playerState;
    public final PlayerPresenter configProvider;
    public boolean adPlaying;

    public AdStateTracker(Context context, PlayerController adState, ContentProgressAdapter progress,
                          AdEventDispatcher adEvents, LevelDispatcher playlistEvents,
                          GroupEventDispatcher setupEvents, PlayerStateTracker playerState,
                          PlayerPresenter configProvider) {
        this.context = context;
        this.adState = adState;
        this.progress = progress;
        this.adEvents = adEvents;
        this.playlistEvents = playlistEvents;
        this.setupEvents = setupEvents;
        this.playerState = playerState;
        this.configProvider = configProvider;
        adEvents.addListener(AdEventType.AD_PLAY, this);
        adEvents.addListener(AdEventType.AD_PAUSE, this);
        adEvents.addListener(AdEventType.AD_COMPLETE, this);
        adEvents.addListener(AdEventType.AD_BREAK_END, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
    }

    @Override
    public void onSource(SourceEvent event) {
        adPlaying = true;
    }

    @Override
    public void onFinish(FinishEvent event) {
        adPlaying = false;
    }

    @Override
    public void onIntPosition(IntPositionEvent event) {
        adPlaying = false;
    }

    @Override
    public void onAdBreakEnd(IntEvent event) {
        adPlaying = false;
    }

    @Override
    public void onPlaylistItem(PlaylistItemEvent event) {
        adPlaying = false;
    }
}
