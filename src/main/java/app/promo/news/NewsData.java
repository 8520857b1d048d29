package app.promo.news;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import news.PrecacheStrategy;

/**
 * One news as the backend sends it: its creatives (placements) and how they are shown and
 * precached.
 */
public class NewsData {
   public String id;
   public boolean autoPlay;
   /** Goes to the next page when a video ends. */
   public boolean autoAdvance;
   public boolean portraitOnly;
   public boolean swipeEnabled = true;
   public boolean showAdLabel;
   public boolean videoEnabled;
   /** How long the pages wait before they show, in ms. */
   public int showDelay;
   /** How many creatives are precached at most. */
   public int limit = Integer.MAX_VALUE;
   public PrecacheStrategy strategy = PrecacheStrategy.FIRST;
   public ArrayList<NewsCreativeData> placements = new ArrayList<>();

   public JSONObject toJson() {
      JSONObject json = new JSONObject();
      try {
         json.put("id", id);
         json.put("aP", autoPlay);
         json.put("strategy", strategy.name());
         JSONArray creatives = new JSONArray();
         for (NewsCreativeData creative : placements) {
            creatives.put(creative.toJson());
         }
         json.put("creatives", creatives);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return json;
   }

   @Override
   public String toString() {
      return String.format("[NewsData: Id=%s, AutoPlay=%b, Strategy=%s, Creatives=%s]", id, autoPlay, strategy, placements);
   }
}
