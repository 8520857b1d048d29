/*
 * Holds the related-plugin bridge and builds the JSON string for a related click.
 */
package app.related;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public final class RelatedClickPayload {
  public final RelatedJsBridge bridge;

  public RelatedClickPayload(RelatedJsBridge jsBridge) {
    bridge = jsBridge;
  }

  /** The bridge under the name the web player's controller reads it by. */
  public RelatedJsBridge getEventSender() {
    return bridge;
  }

  /**
   * Mutates the given object and returns it as text. For example, {"id":1} with "a.mp4" gains
   * relatedFile "a.mp4" and onclick "play". A JSONException is printed and serialization still
   * goes on.
   */
  public static String buildClickPayload(JSONObject click, @Nullable String relatedFile) {
    try {
      if (relatedFile != null) {
        click.put("relatedFile", relatedFile);
      }
      click.put("onclick", "play");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return click.toString();
  }
}
