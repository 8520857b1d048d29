package news;

import android.view.MotionEvent;
import android.view.View;

/**
 * Set on the article news panel's container while it shows: the touches it gets are taken, so none
 * reaches the game behind the overlay.
 */
public class ThirdPanelTouchListener implements View.OnTouchListener {
   public final ExoPlayerWrapper panel;

   public ThirdPanelTouchListener(ExoPlayerWrapper panel) {
      this.panel = panel;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      return panel.visible;
   }
}
