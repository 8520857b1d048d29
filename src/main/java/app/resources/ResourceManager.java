package app.resources;

import java.util.concurrent.CopyOnWriteArraySet;

import app.dispatch.ErrorDispatcher;
import app.dispatch.LevelDispatcher;
import app.dispatch.SignalDispatcher;
import app.listener2.ThumbnailCueListener;
import playback.Listenable;

/**
 * Keeps the thumbnail-cue subscribers that player/core/PlayerController hands it. app/setup/PlayerFactory
 * builds it (as AdBreakTracker) over the time, playback and playlist dispatchers and the playlist
 * core, and adds it to the listeners told of the player they are attached to.
 */
public final class ResourceManager implements Listenable.Listener {
    public final CopyOnWriteArraySet<ThumbnailCueListener> listeners = new CopyOnWriteArraySet<>();
    public SignalDispatcher timeEvents;
    public ErrorDispatcher playbackEvents;
    public LevelDispatcher playlistEvents;
    public Object playlistCore;
    public Listenable player;

    public ResourceManager() {
    }

    public ResourceManager(SignalDispatcher timeEvents, ErrorDispatcher playbackEvents,
                           LevelDispatcher playlistEvents, Object playlistCore) {
        this.timeEvents = timeEvents;
        this.playbackEvents = playbackEvents;
        this.playlistEvents = playlistEvents;
        this.playlistCore = playlistCore;
    }

    @Override
    public void onAttached(Listenable player) {
        this.player = player;
    }
}
