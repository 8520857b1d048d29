package news;

import android.app.Activity;
import android.view.View;

import bridge.NewsBridge;

/**
 * A news panel: the container (viewId) in the activity that an overlay of one news type opens
 * over. show() opens it; back closes the open overlay (whose close hides the panel).
 */
public abstract class BasePresenter {
   public final Activity activity;
   public final int viewId;
   public boolean visible;

   public BasePresenter(Activity activity, int viewId) {
      this.activity = activity;
      this.viewId = viewId;
   }

   public abstract void show();

   /** Marks the panel visible and shows it. */
   public void open() {
      visible = true;
      show();
   }

   public void hide() {
      visible = false;
      View contentView = activity.findViewById(viewId);
      if (contentView != null) {
         contentView.setOnTouchListener(null);
         contentView.setVisibility(View.GONE);
      }
   }

   public void handleBack() {
      NewsPlugin plugin = NewsBridge.plugin;
      if (plugin != null && plugin.promoController != null) {
         plugin.promoController.close();
      } else {
         hide();
      }
   }
}
