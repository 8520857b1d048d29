package app.ads.callbacks;

import android.app.Activity;
import android.view.View;

/**
 * Builds a view for an activity and later shows string content through it.
 */
public interface ActivityViewProvider {

   View createView(Activity activity);

   void showContent(Activity context, String content);

   void dispose();

   /** Puts the view over the activity (the RTB bid processor's showAd); the view shown inline, if any. */
   View show(Activity activity);

}
