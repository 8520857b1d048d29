package gridnews;

import com.ixtenix.felis.core.config.Config;

import app.promo.news.NewsData;
import news.ErrorType;
import news.NewsAdModel;

/**
 * The grid (auto) news manager. A grid news that arrives while another is held waits as
 * pendingAd until the next session start shows it (NewsPlugin.a1), so the grid does not change
 * under the player mid-session.
 */
public class GridNewsManager extends ErrorType {
   public NewsAdModel pendingAd;
   /** The app config the host hands the grid news. */
   public Config newsConfig;

   @Override
   public void apply(NewsData data) {
      if (data == null || currentAd == null) {
         super.apply(data);
         return;
      }
      NewsAdModel ad = prepareAd(data);
      synchronized (this) {
         pendingAd = ad;
      }
   }

   /** Makes ad the current grid news; a pending one it replaces is dropped. */
   public void show(NewsAdModel ad, String openSource) {
      synchronized (this) {
         if (pendingAd == ad) {
            pendingAd = null;
         }
      }
      setCurrent(ad);
   }
}
