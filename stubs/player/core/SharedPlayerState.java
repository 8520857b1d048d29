// Stand-in for the player SDK's shared player state (player.core.SharedPlayerState; no file of the
// tree holds it): app/setup/PlayerFactory builds one and hands it to the setup component
// (sg.SetupComponent) and the IMA DAI bridge (ima/dai/DaiJsBridge, which names it ConfigHolder).
// No member of it is called in the factory.
package player.core;

public final class SharedPlayerState {
}
