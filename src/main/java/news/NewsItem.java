package news;

import app.promo.news.NewsCreativeData;
import promo.image.PromoImageHandler;

/**
 * One page of a news: its creative and the handler that holds the creative's image.
 */
public class NewsItem {
   public final NewsCreativeData data;
   public final PromoImageHandler image;

   public NewsItem(NewsCreativeData data, PromoImageHandler image) {
      this.data = data;
      this.image = image;
   }
}
