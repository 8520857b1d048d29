// Stand-in for a part of the player SDK that no file of the tree holds (app.controls.ControlSettings):
// app/setup/PlayerComponentFactory builds one with no arguments for each native player and hands it
// to that player's player.bridge.ControllerState. No member of it is called anywhere in the tree.
package app.controls;

public final class ControlSettings {
}
