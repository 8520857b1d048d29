package dataparsing;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.promo.news.NewsData;
import news.NewsDataParser;
import news.PrecacheStrategy;

/**
 * Builds a NewsData from the backend's JSON: the creatives through the parser, then the news'
 * own fields through parseData.
 */
public class NewsDataFactory {
   public NewsDataParser parser;

   public NewsData createData() {
      return new NewsData();
   }

   public void parseData(NewsData data, JSONObject jsonData, ArrayList creatives) {
      data.id = jsonData.optString("id");
      data.autoPlay = jsonData.optBoolean("aP");
      data.autoAdvance = jsonData.optBoolean("aA");
      data.portraitOnly = jsonData.optBoolean("portrait");
      data.swipeEnabled = jsonData.optBoolean("swipe", true);
      data.showAdLabel = jsonData.optBoolean("adLabel");
      data.videoEnabled = jsonData.optBoolean("video");
      data.showDelay = jsonData.optInt("delay");
      data.limit = jsonData.optInt("limit", Integer.MAX_VALUE);
      try {
         data.strategy = PrecacheStrategy.valueOf(jsonData.optString("strategy", data.strategy.name()));
      } catch (IllegalArgumentException e) {
         // an unknown strategy keeps the default
      }
      data.placements = creatives;
   }

   /** The news in json, or null when it has no valid creative. */
   public NewsData create(JSONObject json) {
      JSONArray jsonCreatives = json.optJSONArray("creatives");
      ArrayList creatives = parser.parse(jsonCreatives == null ? new JSONArray() : jsonCreatives);
      if (creatives.isEmpty()) {
         return null;
      }
      NewsData data = createData();
      parseData(data, json, creatives);
      return data;
   }
}
