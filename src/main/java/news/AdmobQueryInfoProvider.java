package news;

import android.view.MotionEvent;
import android.view.View;

/**
 * Set on the grid news panel's container while it shows: the touches it gets are taken, so none
 * reaches the game behind the overlay.
 */
public class AdmobQueryInfoProvider implements View.OnTouchListener {
   public final BasePresenter panel;

   public AdmobQueryInfoProvider(BasePresenter panel) {
      this.panel = panel;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      return panel.visible;
   }
}
