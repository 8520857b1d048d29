package talbevio;

import java.io.File;

import app.talbevio.NewsAdProvider;
import app.talbevio.TalbeVioButtonHandler;
import app.talbevio.TalbeVioContext;
import news.NewsAdModel;
import news.NewsItem;
import news.PromoData;

/**
 * The manual news controller: each open of the news counts (persisted), and the news button
 * shows the button image of the creative the news opens at.
 */
public class TalbeVioController extends PromoData {

   @Override
   public void onAdShown(NewsAdModel ad) {
      TalbeVioContext context = (TalbeVioContext) ad;
      context.openCount++;
      ((NewsAdProvider) manager).preferences.edit().putInt("TalbeVioManager.Context.OpenCount", context.openCount).apply();
   }

   /** The button of the creative the news opens at; null when no creative is ready. */
   public TalbeVioButtonHandler getButtonHandler(NewsAdModel ad) {
      NewsItem item = findItem(ad);
      if (item == null) {
         return null;
      }
      NewsAdProvider provider = (NewsAdProvider) manager;
      synchronized (provider.handlers) {
         for (TalbeVioButtonHandler handler : provider.handlers) {
            if (handler.creativeData == item.data) {
               return handler;
            }
         }
      }
      return null;
   }

   /** Drops a button whose image can't be shown; its cached file goes, so it is fetched anew. */
   public void discardButton(NewsAdModel ad, TalbeVioButtonHandler button) {
      NewsAdProvider provider = (NewsAdProvider) manager;
      synchronized (provider.handlers) {
         provider.handlers.remove(button);
      }
      new File(button.view.getFileStore().filePath).delete();
   }
}
