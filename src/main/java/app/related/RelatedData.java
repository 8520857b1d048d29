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

  /**
   * The related config under the names app/player/control/PlayerPresenter.setupPlayer uses: each
   * setup clears it (ads) and then keeps the new config's (setCastConfig), as the other version's
   * setup does with its related playlist's config (webbridge/PlayerController).
   */
  @Nullable public Object getAds() {
    return relatedConfig;
  }

  public void setAds(@Nullable Object config) {
    relatedConfig = config;
  }

  public void setCastConfig(@Nullable Object config) {
    relatedConfig = config;
  }
}
