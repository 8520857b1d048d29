package app.loader;

import app.dispatch.SelectionDispatcher;
import app.player.control.EditionGatedPlayer;

/**
 * The playlist binder app/setup/PlayerFactory builds over the gated web player and its internal
 * dispatcher (its PlayerSettingsBinder), handed to player/core/PlayerController and the controls.
 * trackSelection plays the regular playlist's item at an index on the page
 * (app/player/ui/RelatedPlaylistPresenter, when the related overlay is hidden).
 */
public final class MintegralLoader {
    public final EditionGatedPlayer player;
    public final SelectionDispatcher dispatcher;

    public MintegralLoader(EditionGatedPlayer player, SelectionDispatcher dispatcher) {
        this.player = player;
        this.dispatcher = dispatcher;
    }

    /** With index 3 this runs "playerInstance.playlistItem(3);" once the player is ready. */
    public final void trackSelection(int index) {
        player.invokeGated("playerInstance.playlistItem(" + index + ");", true);
    }
}
