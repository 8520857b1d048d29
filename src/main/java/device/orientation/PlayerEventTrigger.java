/*
 * Sends device-state telemetry to the web player by building a one-key JSON payload and passing a
 * playerInstance.trigger('mobile-sdk-lt', …) script to the EditionGatedPlayer, with the second
 * argument always true. Orientation must be 0 or 1 and connection type 0 to 3; out-of-range values
 * throw before anything is sent.
 */
package device.orientation;

import org.json.JSONException;
import org.json.JSONObject;

import app.player.control.EditionGatedPlayer;

public final class PlayerEventTrigger {

    public final EditionGatedPlayer evaluator;

    public PlayerEventTrigger(EditionGatedPlayer evaluator) {
        this.evaluator = evaluator;
    }

    public void setOrientation(int orientation) {
        // Rejects the value before any script is built, so an invalid orientation never reaches
        // the player.
        if (orientation < 0 || orientation > 1) {
            throw new IllegalArgumentException("Invalid Orientation supplied: " + orientation);
        }
        JSONObject payload = new JSONObject();
        try {
            payload.put("o", orientation);
            // The JSONObject prints as its JSON text, so orientation 1 produces
            // playerInstance.trigger('mobile-sdk-lt', {"o":1});.
            evaluator.invokeGated(String.format("playerInstance.trigger('mobile-sdk-lt', %s);", payload), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setConnectionType(int connectionType) {
        // Only 0 to 3 are accepted; for example 2 sends the payload {"cx":2}.
        if (connectionType < 0 || connectionType > 3) {
            throw new IllegalArgumentException("Invalid Connection Type supplied: " + connectionType);
        }
        JSONObject payload = new JSONObject();
        try {
            payload.put("cx", connectionType);
            evaluator.invokeGated(String.format("playerInstance.trigger('mobile-sdk-lt', %s);", payload), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
