/*
 * Turns a JSON array of creatives into NewsCreativeData. parse walks the array in order, and for
 * each entry that is a JSON object it takes an empty creative from createCreativeData, fills it in
 * parseCreativeData and checks it in validateCreativeData. Entries that are not objects are
 * skipped, but a position still comes from the array index, so the gap stays: if index 1 is not an
 * object, the creative at index 2 gets position 3.
 */
package news;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.promo.news.NewsCreativeData;
import common.Preconditions;
import creatives.AdItem;

/**
 * Parses the creatives of a news. A creative that fails validation is left out; the others keep
 * their positions (1 for the first creative of the array).
 */
public class NewsDataParser {

   public AdItem createCreativeData() {
      return new NewsCreativeData();
   }

   public void parseCreativeData(AdItem creativeData, JSONObject json, int i) {
      NewsCreativeData creative = (NewsCreativeData) creativeData;
      creative.id = json.optString("id");
      creative.position = i + 1;
      creative.imageUrl = json.optString("imgUrl");
      creative.key = creative.imageUrl;
      creative.clickUrl = json.optString("clkUrl", null);
      creative.videoUrl = json.optString("vidUrl", null);
      creative.secondaryImageUrl = json.optString("img2Url", null);
      creative.panoramic = json.optBoolean("pano");
      creative.buttonText = json.optString("btnTxt", null);
      // A missing btnStyle or img2Layout falls back in fromName to ROSE_MAGENTA and TOP_CENTER. A
      // missing id, imgUrl or pkg reads as an empty string, and a missing exp reads as 0.
      creative.buttonStyle = ButtonStyle.fromName(json.optString("btnStyle", null));
      creative.layout = ImageLayout.fromName(json.optString("img2Layout", null));
      creative.packageName = json.optString("pkg");
      creative.expiresAt = json.optLong("exp");
   }

   public void validateCreativeData(AdItem creativeData) {
      Preconditions.checkNotEmpty(creativeData.id, "id must not be empty");
      Preconditions.checkNotEmpty(creativeData.imageUrl, "imageUrl must not be empty");
   }

   public ArrayList<NewsCreativeData> parse(JSONArray jsonCreatives) {
      ArrayList<NewsCreativeData> creatives = new ArrayList<>();
      for (int i = 0; i < jsonCreatives.length(); i++) {
         JSONObject json = jsonCreatives.optJSONObject(i);
         if (json == null) {
            continue;
         }
         AdItem creative = createCreativeData();
         try {
            parseCreativeData(creative, json, i);
            validateCreativeData(creative);
         } catch (IllegalArgumentException e) {
            continue;
         }
         creatives.add((NewsCreativeData) creative);
      }
      return creatives;
   }
}
