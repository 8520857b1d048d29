package placement;

import app.promo.news.NewsData;
import news.NewsAdModel;

/**
 * A news held for its placements, with the preparer that precaches its creatives (none when the
 * manager prepares them itself).
 */
public class PlacementRequest extends NewsAdModel {
   public final Object preparer;

   public PlacementRequest(NewsData data, Object preparer) {
      super(data);
      this.preparer = preparer;
   }
}
