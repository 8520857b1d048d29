package news;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import org.json.JSONObject;

import app.init.LoggerHolder;
import app.promo.news.NewsCreativeData;
import app.promo.news.NewsData;
import app.promo.news.NewsType;
import dataparsing.NewsDataFactory;
import promo.image.DownloadCallback;
import promo.image.PromoImageHandler;
import promo.image.ImageHandlerRegistry;
import remote.RemoteNewsSource;

/**
 * A news manager (grid, manual or article news): fetches its news from the backend, parses it,
 * makes its images ready (disk cache first, else a download) and then holds it as currentAd.
 * available is true while currentAd has a page to show. Each new state is told to the news data
 * callback on the main thread.
 */
public abstract class ErrorType {
   public boolean available;
   public NewsGridDataProxy dataProxy;
   public NewsDataFactory dataFactory;
   public NewsType newsType;
   public ImageHandlerRegistry imageRegistry;
   public Context context;
   public NewsAdModel currentAd;
   public RetryDialogCallback newsDataCallback;

   /** currentAd under the name TorvoRoController reads it by. */
   public NewsAdModel getAdModel() {
      return currentAd;
   }

   /** Sets the callback and registers this manager with the proxy, whose refresh reaches it. */
   public void setNewsDataCallback(RetryDialogCallback callback) {
      this.newsDataCallback = callback;
      this.dataProxy.register(this);
   }

   public NewsAdModel createAdModel(NewsData data) {
      return new NewsAdModel(data);
   }

   /** Fetches this manager's news type and applies it; a failed fetch keeps the current news. */
   public void refresh(RemoteNewsSource source) {
      JSONObject json;
      try {
         json = source.fetch(newsType.getName());
      } catch (IOException e) {
         Objects.requireNonNull(LoggerHolder.getLogger());
         return;
      }
      apply(json == null ? null : dataFactory.create(json));
   }

   /** Makes the images of data ready and holds it; null data drops the current news. */
   public void apply(NewsData data) {
      setCurrent(data == null ? null : prepareAd(data));
   }

   /** The news of data with an item per unexpired creative, its images read or downloaded. */
   public NewsAdModel prepareAd(NewsData data) {
      NewsAdModel ad = createAdModel(data);
      String cacheDir = new File(context.getFilesDir(), "promocreatives").getPath();
      for (NewsCreativeData creative : data.placements) {
         if (creative.isExpired()) {
            continue;
         }
         PromoImageHandler image = imageRegistry.getHandler(creative.imageUrl, cacheDir);
         prepareImage(image);
         NewsItem item = new NewsItem(creative, image);
         if (creative.secondaryImageUrl != null && !creative.secondaryImageUrl.isEmpty()) {
            item.secondaryImage = imageRegistry.getHandler(creative.secondaryImageUrl, cacheDir);
            prepareImage(item.secondaryImage);
         }
         if (data.videoEnabled && creative.videoUrl != null && !creative.videoUrl.isEmpty()) {
            item.image = imageRegistry.getHandler(creative.videoUrl, cacheDir);
            prepareImage(item.image);
         }
         ad.items.add(item);
      }
      return ad;
   }

   /**
    * Holds ad as the current news and tells the news data callback on the main thread. A news
    * with no page ready to show counts as none; a manager that had no news and still has none
    * tells nothing.
    */
   public void setCurrent(NewsAdModel shown) {
      NewsAdModel ad = shown != null && shown.getReadyItems().isEmpty() ? null : shown;
      synchronized (this) {
         if (ad == null && currentAd == null) {
            return;
         }
         currentAd = ad;
         available = ad != null;
      }
      new Handler(Looper.getMainLooper()).post(() -> {
         if (newsDataCallback != null) {
            newsDataCallback.onNewsData(ad == null ? null : ad.data);
         }
      });
   }

   /** Reads the image from the disk cache, else downloads it (and caches it). */
   public static void prepareImage(PromoImageHandler image) {
      if (image.isDataReady()) {
         return;
      }
      try {
         byte[] cached = image.getFileStore().readFile(image.getFileStore().filePath);
         if (cached != null && cached.length > 0) {
            image.complete(null, cached, true);
            return;
         }
         byte[] downloaded = RemoteNewsSource.get(image.url);
         new DownloadCallback(image, null).onSuccess(downloaded == null ? new byte[0] : downloaded);
      } catch (Exception e) {
         new DownloadCallback(image, null).onError(e);
      }
   }
}
