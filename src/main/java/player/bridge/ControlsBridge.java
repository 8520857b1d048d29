/*
 * Switches web player controls by building a JSON argument and running a trigger call on
 * playerInstance through the script bridge.
 */
package player.bridge;

import webbridge.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

public final class ControlsBridge {
    public final JsBridge bridge;

    public ControlsBridge(JsBridge bridge) {
        this.bridge = bridge;
    }

    public final void setControlsEnabled(boolean enabled) {
        JSONObject args = new JSONObject();
        try {
            args.put("controls", enabled);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With enabled true the executed script is playerInstance.trigger('controls',
        // {"controls":true});.
        String script = String.format("trigger('%s', %s);", "controls", args.toString());
        bridge.executeScript(String.format("playerInstance.%s", script), true, true);
    }

}
