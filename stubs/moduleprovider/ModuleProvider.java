// Stand-in for the player SDK's provider of its playback module (moduleprovider.ModuleProvider; no
// file of the tree holds it): app/player/control/PlayerPresenter.setupPlayer takes the module from it
// (a playermodule.PlayerModule) and resets it before each setup; the control presenters
// (app/player/ui/PlayerViewModel, PlayerControlsViewModel) read its current controller state.
// app/setup/PlayerFactory (out) hands in the SDK's playlist core as this provider.
package moduleprovider;

import player.bridge.BasePlayerState;

public abstract class ModuleProvider {
    /**
     * The current player state; its readers cast it to player/bridge/ControllerState (the
     * BasePlayerState implementation, out of the build with the core set until it comes in).
     */
    public BasePlayerState current;

    public abstract Object get();
}
