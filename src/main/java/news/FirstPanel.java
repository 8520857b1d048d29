/*
 * Shows the manual news. It makes the panel's view visible with a touch listener, then asks the
 * plugin to place the overlay for the manual manager. If that fails and a callback is set, the
 * callback is told the news closed and then that showing failed.
 */
package news;

import android.app.Activity;
import android.view.ViewGroup;

public class FirstPanel extends PlayerListenerSet {
   public final NewsPlugin plugin;

   public FirstPanel(NewsPlugin plugin, Activity activity, int viewId) {
      super(activity, viewId);
      this.plugin = plugin;
   }

   @Override
   public void show() {
      ViewGroup contentView = (ViewGroup)this.activity.findViewById(this.viewId);
      if (contentView != null) {
         contentView.setOnTouchListener(new AdStartEvent(this));
         contentView.setVisibility(0);
      }

      NewsPlugin adsPlugin = this.plugin;
      PromoData controller = adsPlugin.manualController;
      // The controller takes the panel's animation flag and open source. onNewsClosed later reads
      // the animation flag to decide whether to delay its callback.
      controller.animated = this.animated;
      controller.openSource = this.openSource;
      if (!adsPlugin.showOverlay(adsPlugin.manualManager, controller)) {
         NewsPlugin adPlugin = this.plugin;
         if (adPlugin.callback != null) {
            adPlugin.callback.onNewsClosed(adPlugin.manualManager);
            this.plugin.callback.onShowFailed();
         }
      }

   }
}
