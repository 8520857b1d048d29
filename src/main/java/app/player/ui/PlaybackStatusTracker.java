/*
 * Tracks the title and index of the current item and shows itself while an item is known.
 * onPlayerConfig subscribes to setup errors, playback errors and playlist-item events, then resets
 * to the no-item state. onDetach removes the same three subscriptions and onRelease nulls the
 * dispatchers, so config must come before detach and detach before release.
 */
package app.player.ui;

import androidx.lifecycle.MutableLiveData;

import app.dispatch.ErrorDispatcher;
import app.dispatch.GroupEventDispatcher;
import app.dispatch.LevelDispatcher;
import app.dispatch.MediaEventDispatcher;
import app.event.NamedCountEvent;
import app.event.NamedIntEvent;
import app.event.PlaylistItemEvent;
import app.eventtype.LifecycleEventType;
import app.eventtype.PlaybackEventType;
import app.eventtype.PlaylistEvent;
import app.listener2.AuctionRegistry;
import app.listener2.ItemListener;
import app.listener2.Logger2;

import com.jwplayer.pub.api.configuration.PlayerConfig;

public final class PlaybackStatusTracker extends ControlsVisibilityPresenter implements Logger2, AuctionRegistry, ItemListener {
    public MutableLiveData<String> title;
    public MutableLiveData<Integer> index;
    public ErrorDispatcher errorEvents;
    public LevelDispatcher playlistEvents;
    public GroupEventDispatcher setupEvents;
    public PlaybackStatusTracker(MediaEventDispatcher mediaEvents) {
        super(mediaEvents);
    }

    @Override
    public final void onPlayerConfig(PlayerConfig playerConfig) {
        super.onPlayerConfig(playerConfig);
        setupEvents.addListener(LifecycleEventType.SETUP_ERROR, this);
        errorEvents.addListener(PlaybackEventType.ERROR, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        // An empty title with index -1 marks the no-item state; onSetupError restores the same
        // pair.
        title.setValue("");
        index.setValue(-1);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        setupEvents.removeListener(LifecycleEventType.SETUP_ERROR, this);
        errorEvents.removeListener(PlaybackEventType.ERROR, this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
    }

    @Override
    public final void onRelease() {
        super.onRelease();
        // The dispatchers are nulled only after super.onRelease(); subscribe or unsubscribe after
        // this point would dereference null.
        errorEvents = null;
        playlistEvents = null;
        setupEvents = null;
    }

    @Override
    public final void onItemChanged(NamedIntEvent event) {
        title.setValue(event.name);
        index.setValue(event.value);
        // Title and index are published before updateVisibility(true), so the tracker does not
        // become visible while still holding the previous item's values.
        updateVisibility(true);
    }

    @Override
    public final void onSetupError(PlaylistItemEvent event) {
        // A setup error hides the tracker first and then clears it back to the no-item state.
        updateVisibility(false);
        title.setValue("");
        index.setValue(-1);
    }

    @Override
    public final void onPlaylistChanged(NamedCountEvent event) {
        // For a playlist change, the title comes from the event's version and the index from its
        // count.
        title.setValue(event.version);
        index.setValue(event.count);
        updateVisibility(true);
    }
}
