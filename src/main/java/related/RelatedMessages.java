/*
 * Keeps the player event source that related events are sent through, and builds the JSON text
 * those events carry.
 */
package related;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import app.player.PlayerEventSource;

public final class RelatedMessages {
  public PlayerEventSource player;

  public RelatedMessages(PlayerEventSource player) {
    this.player = player;
  }

  /**
   * Changes the given object in place by adding onclick=play and, when url is non-null,
   * relatedFile. It then returns the object's JSON text. A JSONException is only printed, and
   * whatever keys were added are still returned.
   */
  public static String buildPlayMessage(JSONObject message, @Nullable String url) {
    try {
      if (url != null) {
        message.put("relatedFile", url);
      }
      message.put("onclick", "play");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return message.toString();
  }
}
