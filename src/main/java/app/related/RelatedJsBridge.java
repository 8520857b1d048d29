/*
 * Sends events to the web player's related plugin by running a script through the edition-gated
 * player.
 */
package app.related;

import androidx.media3.exoplayer.StringConcat;

import app.entitlement.FeatureType;
import app.player.control.EditionGatedPlayer;

public final class RelatedJsBridge {
  public final EditionGatedPlayer jsBridge;

  public RelatedJsBridge(EditionGatedPlayer jsBridge) {
    this.jsBridge = jsBridge;
  }

  public void send(String type, String event) {
    // type is placed inside single quotes but event is not, so event must already be a JavaScript
    // expression such as buildClickPayload's JSON.
    String script = StringConcat.g("playerInstance.plugins.related.trigger('", type, "',", event, ");");
    jsBridge.invokeGated(script, true, new FeatureType[0]);
  }
}
