package news;

import app.promo.news.NewsCreativeData;
import promo.image.PromoImageHandler;

/**
 * One page of a news: its creative and the handler that holds the creative's image.
 */
public class NewsItem {
   public final NewsCreativeData data;
   public final PromoImageHandler picture;
   /** The handler of the creative's second image (shown beside the first); null when none. */
   public PromoImageHandler secondaryImage;
   /**
    * The handler of the creative's video file; null when it has none or the news plays none. A
    * news page plays it in place of the picture once its data is ready.
    */
   public PromoImageHandler image;

   public NewsItem(NewsCreativeData data, PromoImageHandler picture) {
      this.data = data;
      this.picture = picture;
   }

   /** image under the name TorvoRoController reads it by. */
   public PromoImageHandler getImageHandler() {
      return image;
   }
}
