package app.promo.news;

import news.NewsGridDataProxy;

/**
 * A kind of news (grid, manual, article): its name is the path the backend serves it under.
 */
public abstract class NewsType {
   public NewsGridDataProxy dataProxy;

   public abstract String getName();
}
