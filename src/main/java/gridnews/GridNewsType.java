package gridnews;

import app.promo.news.NewsType;

public class GridNewsType extends NewsType {
   @Override
   public String getName() {
      // Type name of the grid (auto) news.
      return "grid";
   }
}
