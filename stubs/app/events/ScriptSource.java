// Stand-in for the player SDK's script source (app.events.ScriptSource; no file of the tree holds
// it): a part of the native side that gives the player page a script to run once it has loaded
// (the event handlers' subscriptions to the player's events).
package app.events;

public interface ScriptSource {
    String buildScript();
}
