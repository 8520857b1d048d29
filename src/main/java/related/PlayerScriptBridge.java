/*
 * Sends commands for the related-content plugin to the player page as JavaScript through a
 * JsBridge, or, in the second mode, holds Runnables that dispatchReady runs once. The mode field
 * decides what handler holds. triggerRelatedEvent and setRelatedOpen cast handler to JsBridge, so
 * they require an instance built with the JsBridge constructor.
 */
package related;

import webbridge.JsBridge;

import java.util.ArrayList;
import java.util.List;

import app.player.PlayerEventSource;

public final class PlayerScriptBridge implements PlayerEventSource {
  // Holds the JsBridge in mode 0, or a list of queued tasks in mode 1.
  public final Object handler;
  public final int mode;

  public PlayerScriptBridge(JsBridge bridge) {
    this.mode = 0;
    this.handler = bridge;
  }

  public PlayerScriptBridge() {
    this.mode = 1;
    this.handler = new ArrayList<>();
  }

  public void triggerRelatedEvent(String event, String data) {
    // The event name is wrapped in single quotes, but data is spliced in as it is, so it must
    // already be a JavaScript expression such as JSON object text.
    String command = "playerInstance.plugins.related.trigger('" + event + "'," + data + ");";
    ((JsBridge) handler).evaluateScript(command, true, true);
  }

  public void setRelatedOpen(boolean isOpen) {
    String action = isOpen ? "open" : "close";
    // The getPlugin guard makes the command do nothing when the page has no related plugin.
    String command = String.format(
            "var relatedPlugin = playerInstance.getPlugin('related');if (relatedPlugin) relatedPlugin.%s();",
            action
    );
    ((JsBridge) handler).evaluateScript(command, true, true);
  }

  public final void dispatchReady() {
    switch (this.mode) {
      case 0:
        ((JsBridge) handler).evaluateScript("playerInstance.trigger('relatedReady', {});", true, true);
        break;
      default:
        // Mode 1 runs the queued tasks in insertion order, then empties the list so a later
        // dispatchReady does not run them again.
        for (Runnable task : (List<Runnable>) handler) {
          task.run();
        }
        ((List<Runnable>) handler).clear();
        break;
    }
  }
}
