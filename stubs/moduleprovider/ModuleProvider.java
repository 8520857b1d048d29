// Stand-in for the player SDK's provider of its playback module (moduleprovider.ModuleProvider; no
// file of the tree holds it): app/player/control/PlayerPresenter.setupPlayer takes the module from it
// (a playermodule.PlayerModule) and resets it before each setup; the control presenters
// (app/player/ui/PlayerViewModel, PlayerControlsViewModel) read its current controller state.
// app/setup/PlayerFactory (out) hands in the SDK's playlist core as this provider.
package moduleprovider;

import player.bridge.ControllerState;

public abstract class ModuleProvider {
    public ControllerState current;

    public abstract Object get();
}
