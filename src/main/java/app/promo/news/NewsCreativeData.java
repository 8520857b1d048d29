package app.promo.news;

import org.json.JSONException;
import org.json.JSONObject;

import creatives.AdItem;

/**
 * One creative (page) of a news: the AdItem fields plus what the news pages show and when the
 * creative expires.
 */
public class NewsCreativeData extends AdItem {
   /** The cache key of the creative's image. */
   public String key;
   public String videoUrl;
   public String secondaryImageUrl;
   public boolean panoramic;
   public String buttonText;
   public news.ButtonStyle buttonStyle = news.ButtonStyle.ROSE_MAGENTA;
   /** Where the second image is pinned on the page. */
   public news.ImageLayout layout = news.ImageLayout.TOP_CENTER;
   /** The app the creative promotes; empty when none. */
   public String packageName;
   /** Expiry time in ms since the epoch; 0 never expires. */
   public long expiresAt;

   public boolean isExpired() {
      return expiresAt > 0 && System.currentTimeMillis() >= expiresAt;
   }

   public JSONObject toJson() {
      JSONObject json = new JSONObject();
      try {
         json.put("id", id);
         json.put("pos", position);
         json.put("imgUrl", imageUrl);
         json.putOpt("clkUrl", clickUrl);
         json.putOpt("vidUrl", videoUrl);
         json.putOpt("pkg", packageName);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return json;
   }

   @Override
   public String toString() {
      return String.format("[NewsCreativeData: Id=%s, Position=%d, ImageUrl=%s, ClickUrl=%s]", id, position, imageUrl, clickUrl);
   }
}
