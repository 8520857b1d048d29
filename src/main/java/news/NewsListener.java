package news;

/**
 * Hears what happens on a shown news overlay: it was closed, or one of its items was acted on.
 */
public interface NewsListener {
   void onNewsClosed(ErrorType manager);

   void onNewsAction(PromoData controller, NewsAdModel ad, NewsItem item);
}
