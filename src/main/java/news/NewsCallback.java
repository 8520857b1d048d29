package news;

import com.ixtenix.felis.core.config.Config;

/**
 * The host of a NewsPlugin: gives it the config and hears the manual news button, closes and
 * failed shows.
 */
public interface NewsCallback {
   Config getNewsConfig();

   void updateTalbeVioButton(String image);

   /** updateTalbeVioButton under the name NewsPlugin tells it by. */
   default void onNewsButtonChanged(String image) {
      updateTalbeVioButton(image);
   }

   void onNewsClosed(ErrorType manager);

   void onShowFailed();
}
