/*
 * Shows the grid news. It makes the panel's view visible with a touch listener, then asks the
 * plugin to place the overlay for the grid manager and controller. On failure, the callback, if
 * set, hears the close and then the failure. Unlike the manual panel, it copies no panel flags to
 * the controller.
 */
package news;

import android.app.Activity;
import android.view.ViewGroup;

public class SecondPanel extends BasePresenter {
   public final NewsPlugin plugin;

   public SecondPanel(NewsPlugin plugin, Activity activity, int panelId) {
      super(activity, panelId);
      this.plugin = plugin;
   }

   @Override
   public void show() {
      ViewGroup contentView = (ViewGroup)this.activity.findViewById(this.viewId);
      if (contentView != null) {
         contentView.setOnTouchListener(new AdmobQueryInfoProvider(this));
         contentView.setVisibility(0);
      }

      NewsPlugin adsPlugin = this.plugin;
      if (!adsPlugin.showOverlay(adsPlugin.gridManager, adsPlugin.gridController)) {
         NewsPlugin adPlugin = this.plugin;
         if (adPlugin.callback != null) {
            adPlugin.callback.onNewsClosed(adPlugin.gridManager);
            this.plugin.callback.onShowFailed();
         }
      }

   }
}
