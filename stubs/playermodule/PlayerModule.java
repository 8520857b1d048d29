// Stand-in for the player SDK's playback module (playermodule.PlayerModule; no file of the tree holds
// it): app/player/control/PlayerPresenter.setupPlayer resets it before each setup (in the other
// version, webbridge/PlayerController, the setup releases the native player at this point).
package playermodule;

public interface PlayerModule {
    void reset();
}
