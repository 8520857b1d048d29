/*
 * Keeps three LiveData flags for the ad UI (adPlaying, adOverlayVisible and adControlsHidden) and
 * sets them as ad-break, playlist-item and ready events arrive. The constructor registers the
 * instance for five event types across the playlist, ad and galvaLin dispatchers, and onRelease
 * removes exactly those five, so the two lists must change together. An ad break start sets
 * adPlaying false and hides both the overlay and the controls. Completion reverses all three. A
 * new playlist item shows the overlay and controls again but leaves adPlaying as it was.
 */
package app.player.ui;

import androidx.lifecycle.MutableLiveData;

import app.event.BlankEvent;
import app.event.IndexedEvent;
import app.event.IntEvent;
import app.event.PlaylistItemEvent;

import app.eventtype.AdEventType;
import app.eventtype.PlaybackEventType;
import app.eventtype.PlaylistEvent;

import app.listener2.OnAdBreakEndListener;
import app.listener2.OnAdBreakStartListener;
import app.listener2.OnBeforePlayListener;
import app.listener2.OnPlayListener;
import app.listener2.OnPlaylistItemListener;

import app.dispatch.AdEventDispatcher;
import app.dispatch.ErrorDispatcher;
import app.dispatch.LevelDispatcher;
import app.dispatch.MediaEventDispatcher;
import app.related.RelatedJsBridge;

public final class AdStateViewModel extends ControlsVisibilityPresenter implements OnAdBreakEndListener,
        OnAdBreakStartListener, OnBeforePlayListener, OnPlayListener, OnPlaylistItemListener {

    public final MutableLiveData<Boolean> adPlaying;
    public final RelatedJsBridge eventBus;
    public final MutableLiveData<Boolean> adOverlayVisible;
    public final MutableLiveData<Boolean> adControlsHidden;
    public final LevelDispatcher playlistEvents;
    public final ErrorDispatcher galvaLin;
    /**
     * Not final because onRelease clears it after the removals that still need the reference.
     */
    public AdEventDispatcher adEvents;

    public AdStateViewModel(MediaEventDispatcher mediaEvents,
                             RelatedJsBridge eventBus,
                             LevelDispatcher playlistEvents,
                             AdEventDispatcher adEvents,
                             ErrorDispatcher galvaLin) {
        super(mediaEvents);

        this.eventBus = eventBus;
        this.playlistEvents = playlistEvents;
        this.adEvents = adEvents;
        this.galvaLin = galvaLin;

        adPlaying = new MutableLiveData<>();
        // adPlaying starts true and is set false only while an ad break runs.
        adPlaying.setValue(true);
        // Inherited visibility starts hidden at construction.
        updateVisibility(false);

        adOverlayVisible = new MutableLiveData<>(false);

        adControlsHidden = new MutableLiveData<>();
        adControlsHidden.setValue(false);

        // Each registration here has a matching removal in onRelease; a missing one leaves this
        // instance receiving events after release.
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        this.adEvents.addListener(AdEventType.AD_BREAK_START, this);
        this.adEvents.addListener(AdEventType.AD_BREAK_END, this);
        this.adEvents.addListener(AdEventType.BEFORE_PLAY, this);
        // PLAY is registered on galvaLin, not on adEvents, and is removed from the same
        // dispatcher.
        galvaLin.addListener(PlaybackEventType.PLAY, this);
    }

    @Override
    public final void onRelease() {
        super.onRelease();

        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        adEvents.removeListener(AdEventType.AD_BREAK_START, this);
        adEvents.removeListener(AdEventType.AD_BREAK_END, this);
        adEvents.removeListener(AdEventType.BEFORE_PLAY, this);
        galvaLin.removeListener(PlaybackEventType.PLAY, this);
        adEvents = null;
    }

    @Override
    public final void onReady(BlankEvent readyEvent) {
        adOverlayVisible.setValue(true);
    }

    @Override
    public final void onAdBreakStart(IndexedEvent indexEvent) {
        adPlaying.setValue(false);
        adControlsHidden.setValue(true);
        adOverlayVisible.setValue(false);
    }

    @Override
    public final void onPlaylistItemChanged(PlaylistItemEvent indexEvent) {
        // adPlaying is left untouched, so an item change during a break keeps it false until the
        // break completes.
        adControlsHidden.setValue(false);
        adOverlayVisible.setValue(true);
    }

    @Override
    public final void hideAdOverlay() {
        adOverlayVisible.setValue(false);
    }

    @Override
    public final void onAdBreakComplete(IntEvent precision) {
        adPlaying.setValue(true);
        adControlsHidden.setValue(false);
        adOverlayVisible.setValue(true);
    }
}
