// Stand-in for a part of the player SDK that no file of the tree holds (app.session.SessionState):
// app/setup/PlayerComponentFactory builds one with no arguments for each native player and hands it
// to that player's player.bridge.ControllerState (the other version's factory,
// com/jwplayer/webview/setup/PlayerFactory, builds a new ListenerRegistry at that place). No member
// of it is called anywhere in the tree.
package app.session;

public final class SessionState {
}
