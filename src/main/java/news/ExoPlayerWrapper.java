package news;

import android.app.Activity;

/** The article news panel's base. */
public abstract class ExoPlayerWrapper extends BasePresenter {
   public ExoPlayerWrapper(Activity activity, int viewId) {
      super(activity, viewId);
   }
}
