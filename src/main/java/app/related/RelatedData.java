package app.related;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * The related feed's state that the web player's controller reads when it plays an item from the
 * feed: where the click is reported, the feed's data and file, and the related config the loaded
 * item keeps.
 */
public final class RelatedData {
  public final RelatedClickPayload clickPayload;
  @Nullable public JSONObject feedData;
  @Nullable public String feedKey;
  @Nullable public Object relatedConfig;

  public RelatedData(RelatedClickPayload clickPayload) {
    this.clickPayload = clickPayload;
  }
}
