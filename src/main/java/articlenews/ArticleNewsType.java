package articlenews;

import app.promo.news.NewsType;

public class ArticleNewsType extends NewsType {
   @Override
   public String getName() {
      // Type name of the article news.
      return "article";
   }
}
