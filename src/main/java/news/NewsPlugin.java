/*
 * Coordinates the in-game news overlay. init wires three news families (grid, manual and article),
 * each with a manager, data factory, parser, controller and type, and all sharing one data proxy
 * and image registry; each family gets a panel. showFullNewsUI and showNewsOnPlacement first make
 * sure the full-screen dialog exists and then open a panel, whose show places the inflated news
 * view in the dialog through showOverlay; onNewsClosed undoes this and reports to the callback.
 * Session starts, new sessions and refreshes that arrive before init are kept in flags and
 * replayed at its end. applyNewsData picks the manual news button reported to the callback and
 * records its first impression.
 */
package news;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.TargetRunnable;
import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.core.session.Session;
import com.ixtenix.talkingtomtimerush.R;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

import articlenews.ArticleNewsController;
import articlenews.ArticleNewsDataFactory;
import articlenews.ArticleNewsDataParser;
import articlenews.ArticleNewsManager;
import articlenews.ArticleNewsType;
import bridge.NewsBridge;
import cache.CachePool;
import app.query.di.CoreComponentsKt;
import app.events2.FirstRunEvent;
import gridnews.GridNewsController;
import gridnews.GridNewsDataFactory;
import gridnews.GridNewsDataParser;
import gridnews.GridNewsManager;
import gridnews.GridNewsType;
import imageloading.ImageLoader;
import immersive.ImmersiveDialog;
import app.immersive.ImmersiveUtils;
import app.init.LoggerHolder;
import app.talbevio.TalbeVioButtonHandler;
import app.talbevio.TalbeVioContext;
import talbevio.TalbeVioController;
import app.talbevio.TalbeVioData;
import app.talbevio.TalbeVioDataFactory;
import app.talbevio.TalbeVioDataParser;
import app.talbevio.TalbeVioType;
import app.talbevio.CacheState;
import app.talbevio.TalbeVioCreativeData;
import app.talbevio.NewsAdProvider;
import app.torvoro.TorvoRoController;
import promo.image.ImageHandlerRegistry;
import promo.image.PromoImageHandler;
import app.start.ColdStartEvent;
import app.start.NewSessionEvent;
import app.compat.CoroutineExecutors;
import app.compat.PreferencesKt;

public class NewsPlugin implements NewsListener {
   public static final Marker MARKER = MarkerFactory.getMarker("NewsPlugin");
   /**
    * Controller of the overlay on screen, paired with newsView. showOverlay sets both and
    * onNewsClosed clears both, so null means no overlay is shown.
    */
   public TorvoRoController promoController;
   public View newsView;
   /**
    * Deferred calls: set when onNewSession or a1 runs before init, then replayed and cleared at
    * the end of init.
    */
   public boolean newSessionPending;
   public boolean sessionStartPending;
   /**
    * Full-screen dialog hosting the overlay. showDialog creates it, onNewsClosed dismisses and
    * nulls it, and updateVisibility shows or hides it with the activity.
    */
   public Dialog dialog;
   public NewsCallback callback;
   public NewsGridDataProxy dataProxy;
   public GridNewsManager gridManager;
   public GridNewsDataFactory gridDataFactory;
   public GridNewsDataParser gridDataParser;
   public GridNewsController gridController;
   public GridNewsType gridNewsType;
   public NewsAdProvider manualManager;
   public TalbeVioDataFactory manualDataFactory;
   public TalbeVioDataParser manualDataParser;
   public TalbeVioController manualController;
   public TalbeVioType talbeVioType;
   /**
    * The button last reported through onNewsButtonChanged. applyNewsData compares new buttons with
    * it by identity to skip repeated reports.
    */
   public TalbeVioButtonHandler currentButton;
   public ArticleNewsManager articleManager;
   public ArticleNewsDataFactory articleDataFactory;
   public ArticleNewsDataParser articleDataParser;
   public ArticleNewsController articleController;
   public ArticleNewsType articleNewsType;
   public CachePool cachePool;
   public ImageHandlerRegistry imageRegistry;
   /**
    * All three panels are created in init. handleBackPressed asks them in this field order.
    */
   public PlayerListenerSet manualPanel;
   public BasePresenter gridPanel;
   public ExoPlayerWrapper articlePanel;
   /**
    * Registered on all three managers in init. New data re-evaluates the manual news button
    * without forcing, so a null payload clears the button.
    */
   public RetryDialogCallback newsDataCallback = new RetryDialogCallback() {
      public void onNewsData(@Nullable Object data) {
         Logger logger = LoggerHolder.getLogger();
         Marker marker = NewsPlugin.MARKER;
         Objects.requireNonNull(logger);
         NewsPlugin.this.applyNewsData(data, false);
      }
   };
   public FragmentActivity activity;
   /**
    * initialized becomes true only at the end of init; refreshPending stays set while
    * refreshNewsData waits for it.
    */
   public boolean initialized;
   public boolean refreshPending;
   /** The player's country; the news are fetched for it. */
   public String countryCode;
   /** Set once the activity stopped with the news initialized: the next resume is a hot start. */
   public boolean hotStartPending;

   public NewsPlugin(FragmentActivity activity) {
      this.activity = activity;
      this.initialized = false;
      this.refreshPending = false;
      // Registers a1 with the session. Calls that come before init are deferred by a1 itself.
      CoreComponentsKt.getSession().addListener(this::a1);
   }

   @Override
   public void onNewsClosed(ErrorType manager) {
      Objects.requireNonNull(LoggerHolder.getLogger());
      boolean delayCallback;
      // Only the manual news can delay the callback, and only when its controller was shown
      // animated. Its button is re-evaluated with force, so the button is reported again even
      // without new data.
      if (manager instanceof NewsAdProvider) {
         delayCallback = this.manualController.animated;
         this.manualPanel.hide();
         this.applyNewsData(null, true);
      } else {
         if (manager instanceof GridNewsManager) {
            this.gridPanel.hide();
         } else if (manager instanceof ArticleNewsManager) {
            this.articlePanel.hide();
         }
         delayCallback = false;
      }

      // The overlay view is detached before the references are dropped, so the next showOverlay
      // starts from a freshly inflated view.
      if (this.newsView != null && this.newsView.getParent() != null) {
         ((ViewGroup)this.newsView.getParent()).removeView(this.newsView);
      }

      this.promoController = null;
      this.newsView = null;
      if (this.dialog != null) {
         // A failing dismiss is swallowed so that the scene change and the callback below still
         // run.
         try {
            this.dialog.dismiss();
         } catch (Exception e) {
            Objects.requireNonNull(LoggerHolder.getLogger());
         }
      }

      this.dialog = null;
      CoreComponentsKt.getSession().setScene(Session.Scene.Gameplay);
      // With animation, the callback is posted 250 ms later on a Handler for the current thread's
      // looper. The callback field is read at that time, so a callback cleared meanwhile is
      // skipped.
      if (delayCallback) {
         (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
               NewsCallback callback = NewsPlugin.this.callback;
               if (callback != null) {
                  callback.onNewsClosed(manager);
               }

            }
         }, 250L);
      } else if (this.callback != null) {
         this.callback.onNewsClosed(manager);
      }

   }

   /**
    * Acts on every session but the first. After init, it shows the grid manager's pending ad if
    * one is waiting. Before init, it records the start so that init calls this method again.
    */
   public void a1() {
      if (!CoreComponentsKt.getSession().isFirstSession()) {
         if (this.initialized) {
            if (this.gridManager != null) {
               NewsAdModel pendingAd = this.gridManager.pendingAd;
               if (pendingAd != null) {
                  this.gridManager.show(pendingAd, null);
               }
            }
         } else {
            this.sessionStartPending = true;
         }

      }
   }

   /**
    * Creates every component anew, so calling it again replaces the whole earlier graph. The grid
    * config is read from the callback only when one is given.
    */
   public void init(NewsCallback callback) {
      this.callback = callback;
      Objects.requireNonNull(LoggerHolder.getLogger());
      this.dataProxy = new NewsGridDataProxy();
      this.gridManager = new GridNewsManager();
      this.gridDataFactory = new GridNewsDataFactory();
      this.gridDataParser = new GridNewsDataParser();
      this.gridController = new GridNewsController();
      this.gridNewsType = new GridNewsType();
      this.manualManager = new NewsAdProvider();
      this.manualDataFactory = new TalbeVioDataFactory();
      this.manualDataParser = new TalbeVioDataParser();
      this.manualController = new TalbeVioController();
      this.talbeVioType = new TalbeVioType();
      this.articleManager = new ArticleNewsManager();
      this.articleDataFactory = new ArticleNewsDataFactory();
      this.articleDataParser = new ArticleNewsDataParser();
      this.articleController = new ArticleNewsController();
      this.articleNewsType = new ArticleNewsType();
      this.cachePool = new CachePool();
      this.imageRegistry = new ImageHandlerRegistry();
      Objects.requireNonNull(LoggerHolder.getLogger());
      // The proxy receives the country set so far; later changes reach it through setCountryCode.
      this.dataProxy.context = this.activity.getApplicationContext();
      this.dataProxy.countryCode = this.countryCode;
      this.gridManager.dataProxy = this.dataProxy;
      this.gridManager.dataFactory = this.gridDataFactory;
      this.gridManager.newsType = this.gridNewsType;
      this.gridManager.imageRegistry = this.imageRegistry;
      this.gridManager.context = this.activity.getApplicationContext();
      if (this.callback != null) {
         this.gridManager.newsConfig = this.callback.getNewsConfig();
      }

      this.gridDataFactory.parser = this.gridDataParser;
      this.gridController.manager = this.gridManager;
      this.gridController.newsType = this.gridNewsType;
      this.gridNewsType.dataProxy = this.dataProxy;
      this.manualManager.dataProxy = this.dataProxy;
      this.manualManager.dataFactory = this.manualDataFactory;
      this.manualManager.newsType = this.talbeVioType;
      this.manualManager.imageRegistry = this.imageRegistry;
      this.manualManager.context = this.activity.getApplicationContext();
      this.manualDataFactory.parser = this.manualDataParser;
      this.manualController.manager = this.manualManager;
      this.manualController.newsType = this.talbeVioType;
      this.talbeVioType.dataProxy = this.dataProxy;
      this.articleManager.dataProxy = this.dataProxy;
      this.articleManager.dataFactory = this.articleDataFactory;
      this.articleManager.newsType = this.articleNewsType;
      this.articleManager.imageRegistry = this.imageRegistry;
      this.articleManager.linkedFactory = this.articleDataFactory;
      this.articleManager.context = this.activity.getApplicationContext();
      this.articleDataFactory.parser = this.articleDataParser;
      this.articleController.manager = this.articleManager;
      this.articleController.newsType = this.articleNewsType;
      this.articleNewsType.dataProxy = this.dataProxy;
      this.imageRegistry.cachePool = this.cachePool;
      Objects.requireNonNull(LoggerHolder.getLogger());
      // All three panels are bound to the same view id. Which panel shows depends on the open
      // path.
      this.manualPanel = new FirstPanel(this, this.activity, R.id.news_view_pager);
      this.gridPanel = new SecondPanel(this, this.activity, R.id.news_view_pager);
      this.articlePanel = new ThirdPanel(this, this.activity, R.id.news_view_pager);
      CoreComponentsKt.getAnalytics().logEvent(new ColdStartEvent(1));

      // After an app update the stored grid timestamp is dropped and the new version remembered.
      NewsGridDataProxy proxy = this.dataProxy;
      Objects.requireNonNull(LoggerHolder.getLogger());
      proxy.preferences = PreferencesKt.getAppPreferences(proxy.context);
      int lastVersion = proxy.preferences.getInt("NewsGridDataProxy.App.LastVersion", -1);
      int versionCode = (int) CoreComponentsKt.getAppInfo().getVersionCode();
      boolean appUpdated;
      // Example: a stored 41 with a running 42 drops the grid timestamp, stores 42 and sets
      // appUpdated. No stored value (-1) also drops the timestamp and stores 42, but leaves
      // appUpdated false. An equal or lower version changes nothing.
      if (lastVersion < versionCode) {
         SharedPreferences.Editor editor = proxy.preferences.edit();
         editor.remove("NewsGridDataProxy.Grid.LastTime");
         editor.putInt("NewsGridDataProxy.App.LastVersion", versionCode);
         editor.apply();
         if (lastVersion != -1) {
            Objects.requireNonNull(LoggerHolder.getLogger());
            appUpdated = true;
         } else {
            appUpdated = false;
         }
      } else {
         appUpdated = false;
      }

      proxy.appUpdated = appUpdated;
      // The data callbacks are registered only after all wiring above, so delivered data finds the
      // controllers in place.
      this.gridManager.setNewsDataCallback(this.newsDataCallback);
      this.manualManager.setNewsDataCallback(this.newsDataCallback);
      this.articleManager.setNewsDataCallback(this.newsDataCallback);
      Objects.requireNonNull(LoggerHolder.getLogger());
      // initialized is set before the replays so each replayed call takes its live path instead of
      // deferring again. The fixed order is session start, then refresh, then new session.
      this.initialized = true;
      if (this.sessionStartPending) {
         this.sessionStartPending = false;
         this.a1();
      }

      if (this.refreshPending) {
         this.refreshNewsData();
      }

      if (this.newSessionPending) {
         this.newSessionPending = false;
         this.onNewSession();
      }

      // The instance is published to the bridge only once it is fully set up.
      NewsBridge.plugin = this;
   }

   /**
    * If an overlay is shown, it closes the overlay when the promo data sets closeOnPause, and
    * otherwise stops the pager's auto-play when the ad enables it. The analytics event, with 1 for
    * true and 0 for false, is logged only after init.
    */
   public void notifyFirstRun(boolean firstRun) {
      if (this.promoController != null && this.promoController.promoData != null) {
         Objects.requireNonNull(LoggerHolder.getLogger());
         if (this.promoController.promoData.closeOnPause) {
            this.promoController.close();
         } else if (this.promoController.adModel != null && this.promoController.adModel.data.autoPlay) {
            this.promoController.viewPager.setAutoPlay(false);
         }
      }

      if (this.initialized) {
         CoreComponentsKt.getAnalytics().logEvent(new FirstRunEvent(firstRun ? 1L : 0L));
      }

   }

   /**
    * Back goes to the first visible panel, in the order manual, grid, article, and the method
    * returns true. Before init, or with no panel visible, it returns false so the caller handles
    * back itself.
    */
   public boolean handleBackPressed() {
      if (this.initialized) {
         if (this.manualPanel != null && this.manualPanel.visible) {
            Objects.requireNonNull(LoggerHolder.getLogger());
            this.manualPanel.handleBack();
            return true;
         }

         if (this.gridPanel != null && this.gridPanel.visible) {
            Objects.requireNonNull(LoggerHolder.getLogger());
            this.gridPanel.handleBack();
            return true;
         }

         if (this.articlePanel != null && this.articlePanel.visible) {
            Objects.requireNonNull(LoggerHolder.getLogger());
            this.articlePanel.handleBack();
            return true;
         }
      }

      Objects.requireNonNull(LoggerHolder.getLogger());
      return false;
   }

   /**
    * Decides which manual news button, if any, is reported through onNewsButtonChanged: null hides
    * the button, while "default" or an image path shows it. Data or force triggers a
    * re-evaluation; a null payload without force just clears the button. Nothing happens until
    * init has created the controller.
    */
   public void applyNewsData(Object data, boolean force) {
      if (this.manualController != null) {
         if (data != null || force) {
            NewsAdModel ad = this.manualController.manager.currentAd;
            TalbeVioData talbeVioData = ad == null ? null : (TalbeVioData)ad.data;
            if (talbeVioData != null) {
               List<CacheState> placements = talbeVioData.placementPolicies;
               // A non-null placement list without DEFAULT hides the button. On this path
               // currentButton is cleared.
               if (placements != null && !placements.contains(CacheState.DEFAULT)) {
                  Objects.requireNonNull(LoggerHolder.getLogger());
                  this.currentButton = null;
                  if (this.callback != null) {
                     this.callback.onNewsButtonChanged((String)null);
                  }

                  return;
               }
            }

            TalbeVioButtonHandler button = null;
            // A button counts only if the ad has been opened at least once or its image view is
            // ready. For example, openCount 0 with a view that is not ready yields null, which
            // hides the button.
            if (ad != null) {
               button = this.manualController.getButtonHandler(ad);
               if (((TalbeVioContext)ad).openCount <= 0 && !button.view.ready) {
                  button = null;
               }
            }

            // Identity check: the same handler twice reports nothing and records no second
            // impression.
            if (button == this.currentButton) {
               Objects.requireNonNull(LoggerHolder.getLogger());
               return;
            }

            this.currentButton = button;
            Objects.requireNonNull(LoggerHolder.getLogger());
            if (this.currentButton == null) {
               if (this.callback != null) {
                  this.callback.onNewsButtonChanged((String)null);
               }

               return;
            }

            Objects.requireNonNull(LoggerHolder.getLogger());
            PromoImageHandler adInstance = this.currentButton.view;
            // The callback gets "default" unless the handler has a stored file. With a file, it
            // gets that path, provided the image loads.
            String value = "default";
            if (adInstance != null && adInstance.getFileStore().filePath != null) {
               value = this.currentButton.view.getFileStore().filePath;

               try {
                  // An image that loads as null discards the button and falls back to "default". A
                  // thrown exception or error is swallowed, and the path is still reported.
                  if (ImageLoader.load(this.currentButton.view.data) == null) {
                     this.manualController.discardButton(ad, this.currentButton);
                     if (this.callback != null) {
                        this.callback.onNewsButtonChanged("default");
                     }

                     return;
                  }
               } catch (Exception e) {
                  Objects.requireNonNull(LoggerHolder.getLogger());
               } catch (Error e) {
                  Objects.requireNonNull(LoggerHolder.getLogger());
               }
            }

            // Impressions are tracked only when a callback is present.
            if (this.callback != null) {
               this.callback.onNewsButtonChanged(value);
               TalbeVioController controller = this.manualController;
               TalbeVioButtonHandler shownButton = this.currentButton;
               TalbeVioCreativeData buttonData = shownButton.creativeData;
               if (buttonData.buttonImpressionUrl != null) {
                  // The impression is reported only the first time a button is shown.
                  NewsAdProvider provider = (NewsAdProvider)controller.manager;
                  Set<String> impressions = provider.buttonImpressions;
                  boolean firstImpression;
                  // Seen ids are kept in a set on the provider. The set is created with room for 5
                  // when first needed and written to preferences on each new id, so an id already
                  // in the set is never reported again.
                  if (impressions != null && impressions.contains(buttonData.id)) {
                     firstImpression = false;
                  } else {
                     if (provider.buttonImpressions == null) {
                        provider.buttonImpressions = new HashSet<>(5);
                     }

                     provider.buttonImpressions.add(shownButton.creativeData.id);
                     provider.preferences.edit().putStringSet("TalbeVioManager.ButtonImpressions", provider.buttonImpressions).apply();
                     firstImpression = true;
                  }

                  if (firstImpression) {
                     String impressionUrl = shownButton.creativeData.buttonImpressionUrl;
                     Objects.requireNonNull(LoggerHolder.getLogger());
                     // The impression request runs on the network executor, off the caller's
                     // thread.
                     CoroutineExecutors.networkExecutor.execute(new ImpressionRequest(controller, impressionUrl, "Error in impression response"));
                  }
               }
            }

            return;
         }

         // Reached only when data is null and force is false.
         this.currentButton = null;
         if (this.callback != null) {
            this.callback.onNewsButtonChanged((String)null);
         }
      }

   }

   /**
    * Can be called before init: the value is kept here and copied into the proxy when init builds
    * it.
    */
   public void setCountryCode(String countryCode) {
      this.countryCode = countryCode;
      if (this.dataProxy != null) {
         this.dataProxy.countryCode = countryCode;
      }
   }

   /**
    * The news dialog shows only while the activity is started.
    */
   public void updateVisibility(boolean visible) {
      // Only a hide after init marks the next resume; hides before init do not.
      if (!visible && this.initialized) {
         this.hotStartPending = true;
      }
      // Without a dialog, only the flag above changes.
      if (this.dialog != null) {
         if (visible) {
            this.dialog.show();
         } else {
            this.dialog.hide();
         }
      }
   }

   /**
    * Logs the event after init. Before init, it sets newSessionPending so that init calls this
    * method again.
    */
   public void onNewSession() {
      if (this.initialized) {
         CoreComponentsKt.getAnalytics().logEvent(new NewSessionEvent());
      } else {
         this.newSessionPending = true;
      }

   }

   @Override
   public void onNewsAction(PromoData controller, NewsAdModel ad, NewsItem item) {
      controller.performAction(ad, item, this.activity);
   }

   /**
    * After init, it runs the proxy's refresh task on the network executor; before init, it only
    * flags the request for init to replay. The flag is cleared before submission, so each later
    * call submits again.
    */
   public void refreshNewsData() {
      if (this.initialized) {
         this.refreshPending = false;
         Objects.requireNonNull(LoggerHolder.getLogger());
         NewsGridDataProxy proxy = this.dataProxy;
         CoroutineExecutors.networkExecutor.execute(new TargetRunnable(proxy, 26));
      } else {
         Objects.requireNonNull(LoggerHolder.getLogger());
         this.refreshPending = true;
      }

   }

   /**
    * Returns true only when the manager is non-null and available and the view was added. It
    * expects showDialog to have created the dialog; with a null dialog the addContentView call
    * throws, the exception is caught, and false is returned. The scene switches to CrossPromo only
    * on success.
    */
   public boolean showOverlay(ErrorType manager, PromoData promoData) {
      boolean shown = false;
      if (manager != null && manager.available) {
         try {
            Objects.requireNonNull(LoggerHolder.getLogger());
            this.newsView = this.activity.getLayoutInflater().inflate(R.layout.news_view_pager, null);
            this.promoController = new TorvoRoController(this.activity, this, this.newsView, promoData);
            // -1 is MATCH_PARENT for both sides, so the news view fills the dialog window.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
            this.dialog.getWindow().addContentView(this.newsView, layoutParams);
            CoreComponentsKt.getSession().setScene(Session.Scene.CrossPromo);
            shown = true;
            Objects.requireNonNull(LoggerHolder.getLogger());
         } catch (Exception e) {
            Objects.requireNonNull(LoggerHolder.getLogger());
         }
      } else {
         Objects.requireNonNull(LoggerHolder.getLogger());
      }

      return shown;
   }

   /** The engine's open of the news: the dialog, then the manual news or the auto (grid) news in it. */
   public void showFullNewsUI(boolean manual, boolean auto) {
      if (this.showDialog()) {
         // manual wins when both flags are set. With neither flag set, only the dialog is shown.
         if (manual) {
            this.manualPanel.open();
         } else if (auto) {
            this.gridPanel.open();
         }
      }
   }

   /** The engine's open of the manual news on one of its screens: the panel keeps where it was opened. */
   public void showNewsOnPlacement(String placement) {
      // openSource is set before the dialog check, so it stays on the panel even when the dialog
      // fails.
      this.manualPanel.openSource = placement;
      if (this.showDialog()) {
         this.manualPanel.open();
      }
   }

   /**
    * Reuses a dialog that is already showing. Otherwise it dismisses any stale dialog and builds a
    * new full-screen one. Returns false, after dismissing, if any step throws.
    */
   public boolean showDialog() {
      try {
         if (this.dialog == null || !this.dialog.isShowing()) {
            if (this.dialog != null) {
               this.dialog.dismiss();
            }
            this.dialog = new ImmersiveDialog(this.activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
               @Override
               public void onBackPressed() {
                  // Back goes to the panels and the result is ignored. The super call is skipped
                  // and the dialog is not cancelable, so back never closes the dialog by itself.
                  NewsPlugin.this.handleBackPressed();
               }

               @Override
               public void onWindowFocusChanged(boolean hasFocus) {
                  super.onWindowFocusChanged(hasFocus);
                  // Window insets are reapplied on each focus gain, but only once an owner
                  // activity is set.
                  if (hasFocus && this.getOwnerActivity() != null) {
                     Window window = this.getWindow();
                     ImmersiveUtils.setupWindowInsets(window, window.getDecorView());
                  }

               }
            };
            this.dialog.setContentView(R.layout.soft_view_placeholder);
            this.dialog.setCancelable(false);
            this.dialog.setOwnerActivity(this.activity);
            this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
               @Override
               public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                  // Consumes only the first press of key code 84; repeats and all other keys go on
                  // to normal handling.
                  return keyCode == 84 && event.getRepeatCount() == 0;
               }
            });
            // Colour 0 is fully transparent, so the window background stays clear.
            this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.dialog.show();
         }

         return true;
      } catch (Exception e) {
         Objects.requireNonNull(LoggerHolder.getLogger());
         if (this.dialog != null) {
            this.dialog.dismiss();
         }

         return false;
      }

   }
}
