package news;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.util.Objects;

import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

import app.init.LoggerHolder;
import app.promo.news.NewsType;

/**
 * A news controller: what a shown news does for its manager (grid, manual or article news). The
 * panel copies animated and openSource in before the overlay opens; closeOnPause closes the
 * overlay when the game is left.
 */
public abstract class PromoData {
   public static final Marker MARKER = MarkerFactory.getMarker("PromoData");
   public ErrorType manager;
   public NewsType newsType;
   public boolean animated;
   public String openSource;
   public boolean closeOnPause;
   /** A tap beside the pages closes the overlay. */
   public boolean dismissOnTouch;
   /** Reads or downloads the images of a news again, off the main thread. */
   public final Loader loader = new Loader();

   /** The manager under the name TorvoRoController reads it by. */
   public ErrorType getSource() {
      return manager;
   }

   /** Loads the images of every item of a news that are not ready yet (disk cache first). */
   public static class Loader {
      public void load(NewsAdModel ad) {
         for (NewsItem item : new java.util.ArrayList<>(ad.items)) {
            prepare(item);
         }
      }
   }

   /** A page of ad is bound to its view: its own images are read or downloaded first. */
   public void bind(NewsAdModel ad, NewsItem item) {
      prepare(item);
   }

   static void prepare(NewsItem item) {
      for (promo.image.PromoImageHandler image : new promo.image.PromoImageHandler[] {item.picture, item.secondaryImage, item.image}) {
         if (image != null) {
            app.compat.CoroutineExecutors.networkExecutor.execute(() -> ErrorType.prepareImage(image));
         }
      }
   }

   /** The overlay of ad opened. */
   public void onAdShown(NewsAdModel ad) {
   }

   /** The overlay of ad closed. */
   public void onAdClosed(NewsAdModel ad) {
   }

   /** The item the overlay opens at: the first ready one after the last shown, else the first. */
   public NewsItem findItem(NewsAdModel ad) {
      java.util.List<NewsItem> ready = ad.getReadyItems();
      if (ready.isEmpty()) {
         return null;
      }
      for (int i = 0; i < ready.size() - 1; i++) {
         if (ready.get(i).data.position == ad.lastShownPosition) {
            return ready.get(i + 1);
         }
      }
      return ready.get(0);
   }

   /** item of ad came on screen. */
   public void markShown(NewsAdModel ad, NewsItem item) {
      ad.lastShownPosition = item.data.position;
   }

   /** The URL an impression or click is sent to: the one the backend gave. */
   public String buildUrl(String url) {
      return url;
   }

   /** A tap on an item opens its click URL; an item without one does nothing. */
   /** performAction under the name SelsaNixManager calls it by. */
   public void handle(NewsAdModel ad, NewsItem item, Activity activity) {
      performAction(ad, item, activity);
   }

   public void performAction(NewsAdModel ad, NewsItem item, Activity activity) {
      String clickUrl = item.data.clickUrl;
      if (clickUrl == null || clickUrl.isEmpty()) {
         return;
      }
      try {
         activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(buildUrl(clickUrl))));
      } catch (ActivityNotFoundException e) {
         Objects.requireNonNull(LoggerHolder.getLogger());
      }
   }
}
