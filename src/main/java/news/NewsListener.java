package news;

/**
 * Hears what happens on a shown news overlay: it was closed, or one of its items was acted on.
 */
public interface NewsListener {
   void onNewsClosed(ErrorType manager);

   void onNewsAction(PromoData controller, NewsAdModel ad, NewsItem item);

   /** The close under the name TorvoRoController tells it by. */
   default void onClosed(ErrorType manager) {
      onNewsClosed(manager);
   }

   /** The action under the name a news page (TorvoRoView) reports a tap by. */
   default void onTap(PromoData controller, NewsAdModel ad, NewsItem item) {
      onNewsAction(controller, ad, item);
   }
}
