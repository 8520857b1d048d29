/*
 * Shows the article news the same way, using the article manager and controller. On failure, the
 * callback, if set, hears the close and then the failure. The bridge is told of the failure in
 * every case, whether or not a callback is set.
 */
package news;

import android.app.Activity;
import android.view.ViewGroup;

import bridge.NewsBridge;

public class ThirdPanel extends ExoPlayerWrapper {
   public final NewsPlugin plugin;

   public ThirdPanel(NewsPlugin plugin, Activity activity, int panelId) {
      super(activity, panelId);
      this.plugin = plugin;
   }

   @Override
   public void show() {
      ViewGroup contentView = (ViewGroup)this.activity.findViewById(this.viewId);
      if (contentView != null) {
         contentView.setOnTouchListener(new ThirdPanelTouchListener(this));
         contentView.setVisibility(0);
      }

      NewsPlugin adsPlugin = this.plugin;
      if (!adsPlugin.showOverlay(adsPlugin.articleManager, adsPlugin.articleController)) {
         NewsPlugin adPlugin = this.plugin;
         if (adPlugin.callback != null) {
            adPlugin.callback.onNewsClosed(adPlugin.articleManager);
            this.plugin.callback.onShowFailed();
         }

         NewsBridge.onShowFailed();
      }

   }
}
