/*
 * Precaches news items with a cap on concurrent work and a strategy that says how far to go.
 * buildItems turns the data's item configs into NewsItems. prepareAll checks progress under the
 * instance lock and starts items through prepareItem. Each finished, cancelled or failed item
 * calls prepareAll again, so one pass chains into the next until the strategy is met. When
 * preparation is done or not wanted, flushPending releases the stored pendingCompletion to the
 * main thread at most once.
 */
package news;

import com.applovin.impl.ly_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

import app.init.LoggerHolder;
import precache.PrepareCallback;
import promo.image.ImageHandlerRegistry;

public class NewsPreparer {
   public static final Marker MARKER = MarkerFactory.getMarker("NewsPreparer");
   public boolean enabled;
   /**
    * Items started and not yet finished. It is changed only under the instance lock and is
    * volatile for the unlocked read in prepareItem.
    */
   public volatile int activeCount;
   public List<NewsItem> items;
   public PersistenceService newsData;
   public ImageHandlerRegistry imageRegistry;
   public String basePath;
   /**
    * Work waiting for preparation to reach its goal; flushPending takes and clears it.
    */
   public ly_2 pendingCompletion;

   public void flushPending() {
      ly_2 task;
      // Taking and clearing under the lock means concurrent callers post the task at most once.
      synchronized(this) {
         task = this.pendingCompletion;
         this.pendingCompletion = null;
      }

      if (task != null) {
         ErrorType manager = (ErrorType)task.c;
         NewsAdModel ad = (NewsAdModel)task.d;
         Marker marker = ErrorType.MARKER;
         MainThread.post(new k1.f_2(manager, ad, 28));
      }

   }

   /**
    * Returns false when refused, and true when the item was started or completed at once. force
    * skips the concurrency cap and is passed on to canPrepare and prepare. Example: with
    * maxConcurrent 2 and two items active, unforced items are refused.
    */
   public boolean prepareItem(NewsItem item, boolean opened, boolean force) {
      int active = this.activeCount;
      Logger logger = LoggerHolder.getLogger();
      int limit = this.newsData.maxConcurrent;
      String cacheKey = item.config.id;
      Objects.requireNonNull(logger);
      if (!force && active >= this.newsData.maxConcurrent) {
         return false;
      }

      if (!item.canPrepare(force)) {
         return false;
      }

      Logger startLogger = LoggerHolder.getLogger();
      String startKey = item.config.id;
      Objects.requireNonNull(startLogger);
      // Every outcome undoes onStart's increment and calls prepareAll with the same opened flag,
      // so each finished item can start the next one.
      PrepareCallback cb = new PrepareCallback() {
         @Override
         public void onComplete(Object data) {
            NewsPreparer controller = NewsPreparer.this;
            Logger logger = LoggerHolder.getLogger();
            String cacheKey = item.config.id;
            Objects.requireNonNull(logger);
            synchronized(controller) {
               controller.activeCount--;
            }
            controller.prepareAll(opened);
         }

         @Override
         public void onCancel() {
            NewsPreparer controller = NewsPreparer.this;
            Logger logger = LoggerHolder.getLogger();
            String cacheKey = item.config.id;
            Objects.requireNonNull(logger);
            synchronized(controller) {
               controller.activeCount--;
            }
            controller.prepareAll(opened);
         }

         @Override
         public void onError(Exception exception) {
            NewsPreparer controller = NewsPreparer.this;
            Logger logger = LoggerHolder.getLogger();
            String cacheKey = item.config.id;
            Objects.requireNonNull(logger);
            synchronized(controller) {
               controller.activeCount--;
            }
            controller.prepareAll(opened);
         }

         @Override
         public void onStart() {
            NewsPreparer controller = NewsPreparer.this;
            synchronized(controller) {
               controller.activeCount++;
            }
            Logger logger = LoggerHolder.getLogger();
            String cacheKey = item.config.id;
            Objects.requireNonNull(logger);
         }
      };
      // canPrepare is checked again under the item's lock, since another thread may have started
      // the item after the first check.
      synchronized(item) {
         if (item.canPrepare(force)) {
            item.prepare(cb, force);
            return true;
         }
      }

      // The item can no longer be prepared, so the callback is completed at once.
      cb.onStart();
      // Start followed by cancel leaves activeCount unchanged and still triggers prepareAll.
      cb.onCancel();
      return true;
   }

   /**
    * Example: FIRST_THEN_OPEN with the first item prepared and opened false flushes pending work
    * and stops. Once a call comes with opened true, the remaining items are started.
    */
   public void prepareAll(boolean opened) {
      boolean continueAll = true;
      boolean shouldPrepare;
      switch(this.newsData.precacheStrategy) {
      case NONE:
         shouldPrepare = false;
         break;
      case ALL_ON_OPEN:
         shouldPrepare = opened;
         break;
      case FIRST:
      case FIRST_THEN_OPEN:
      case FIRST_THEN_ALL:
      case ALL:
         shouldPrepare = true;
         break;
      default:
         throw new IllegalArgumentException("Unknown NewsData.PrecacheStrategy: " + this.newsData.precacheStrategy);
      }

      if (!shouldPrepare) {
         this.flushPending();
         return;
      }

      boolean firstPrepared;
      boolean allPrepared;
      // The scan stops at the first unprepared item. An empty list counts as both first prepared
      // and all prepared, so pending work is flushed at once.
      synchronized(this) {
         int i = 0;
         firstPrepared = true;
         while (true) {
            if (i >= this.items.size()) {
               allPrepared = true;
               break;
            }

            NewsItem item = this.items.get(i);
            if (i == 0) {
               firstPrepared = item.isPrepared();
            }

            if (!item.isPrepared()) {
               allPrepared = false;
               break;
            }

            i++;
         }
      }

      // Under ALL, pending work waits until every item is prepared. Other strategies release it as
      // soon as the first item is prepared.
      if (firstPrepared && this.newsData.precacheStrategy != PrecacheStrategy.ALL) {
         this.flushPending();
         switch(this.newsData.precacheStrategy) {
         case NONE:
         case FIRST:
            continueAll = false;
            break;
         case ALL_ON_OPEN:
         case FIRST_THEN_OPEN:
            continueAll = opened;
            break;
         case FIRST_THEN_ALL:
         case ALL:
            break;
         default:
            throw new IllegalArgumentException("Unknown NewsData.PrecacheStrategy: " + this.newsData.precacheStrategy);
         }

         if (!continueAll) {
            return;
         }
      }

      if (allPrepared) {
         this.flushPending();
         return;
      }

      // Every item is offered; prepareItem enforces the cap and skips items that cannot be
      // prepared.
      for(int i = 0; i < this.items.size(); ++i) {
         this.prepareItem(this.items.get(i), opened, false);
      }
   }

   /**
    * Rebuilds the list from scratch. Configs marked skipPrecache get no item, so indexes here may
    * differ from those in newsData.items.
    */
   public void buildItems() {
      this.items = new ArrayList<>(this.newsData.items.size());

      for(int i = 0; i < this.newsData.items.size(); ++i) {
         PlayerHolder config = (PlayerHolder)this.newsData.items.get(i);
         NewsItem item = config.skipPrecache ? null : new NewsItem(config, this.imageRegistry, this.basePath);
         if (item != null) {
            this.items.add(item);
         }
      }

   }
}
