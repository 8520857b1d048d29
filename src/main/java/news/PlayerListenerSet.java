package news;

import android.app.Activity;

/**
 * The manual news panel's base: whether its overlay opens animated and where it was opened from.
 */
public abstract class PlayerListenerSet extends BasePresenter {
   public boolean animated;
   public String openSource;

   public PlayerListenerSet(Activity activity, int viewId) {
      super(activity, viewId);
   }
}
