package news;

import java.util.ArrayList;
import java.util.List;

import app.promo.news.NewsData;

/**
 * One news as a manager holds it: the parsed data and one item per creative.
 */
public class NewsAdModel {
   public final NewsData data;
   public final List<NewsItem> items = new ArrayList<>();
   /** The position of the creative shown last; 0 when none was. */
   public int lastShownPosition;

   public NewsAdModel(NewsData data) {
      this.data = data;
   }

   /** data under the name TorvoRoController and SelsaNixManager read it by. */
   public NewsData getSettings() {
      return data;
   }

   /** The items whose image is ready to show, in the data's order. */
   public List<NewsItem> getReadyItems() {
      List<NewsItem> ready = new ArrayList<>();
      for (NewsItem item : items) {
         if (item.picture.isDataReady()) {
            ready.add(item);
         }
      }
      return ready;
   }
}
