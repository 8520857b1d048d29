package app.source;

import android.os.Handler;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import moduleprovider.ModuleProvider;
import player.PlayerProvider;
import player.adapter.PlayerApi;
import web.WebPlayer;

/**
 * The SDK's playlist core (app/setup/PlayerFactory builds it as vd.PlaylistCore over the page's
 * players): it keeps the source observers (app/collections/SourceObserver adds itself on
 * construction and player/core/PlayerController removes it on release), and it is the module
 * provider app/player/control/PlayerPresenter resets before each setup and the player provider
 * adstate/SubtitlesTrackSelector sets the caption track on. The current player starts as the
 * page's first provider.
 */
public final class SourceManager extends ModuleProvider implements PlayerProvider {
    public final CopyOnWriteArraySet<SourceChangeListener> observers = new CopyOnWriteArraySet<>();
    /** The page's players; element n is the one bound to the page's provider index n. */
    public final ArrayList<Object> players;
    public final Handler handler;
    public final WebPlayer page;

    public SourceManager(ArrayList<Object> players, Handler handler, WebPlayer page) {
        this.players = players;
        this.handler = handler;
        this.page = page;
        if (!players.isEmpty()) {
            current = asCurrent(players.get(0));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T asCurrent(Object player) {
        return (T) player;
    }

    /** The playback module: the current player. */
    @Override
    public Object get() {
        return current;
    }

    @Override
    public PlayerApi getPlayer() {
        return (PlayerApi) get();
    }
}
