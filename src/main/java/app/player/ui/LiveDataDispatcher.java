/*
 * Routes each LiveData change to one target, with the type code given at construction choosing the
 * action. Code 0 forwards a Boolean into a PlayerViewModel's isReady, 1 hands it to an OverlayView
 * together with that overlay's visibility value, and 2 sets a NextUpCardView's text. Any other
 * code updates a VastAdsView. The target and the value are cast inside each case, so a mismatched
 * pair throws ClassCastException on the first change.
 */
package app.player.ui;

import android.view.View;

import androidx.lifecycle.Observer;

import com.jwplayer.ui.views.OverlayView;
import app.clicks.NextUpCardView;
import com.jwplayer.ui.views.VastAdsView;
import com.ixtenix.talkingtomtimerush.R;

public final class LiveDataDispatcher implements Observer {

    public final int type;
    public final Object target;

    public LiveDataDispatcher(Object target, int value) {
        this.type = value;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.type) {
            case 0:
                ((PlayerViewModel) this.target).isReady.setValue((Boolean) value);
                break;
            case 1: {
                Boolean shown = (Boolean) value;
                OverlayView overlay = (OverlayView) this.target;
                overlay.b(shown, overlay.u.visibility.getValue());
                break;
            }
            case 2:
                ((NextUpCardView) this.target).setNextUpText((String) value);
                break;
            default: {
                // Unboxing means a null value throws here, whereas a null controlsEnabled simply
                // counts as false.
                boolean shown = (Boolean) value;
                VastAdsView adsView = (VastAdsView) this.target;
                Boolean enabled = adsView.b.controlsEnabled.getValue();
                boolean controlsEnabled = false;
                if (enabled != null) {
                    controlsEnabled = enabled;
                }

                // 0 is View.VISIBLE and 8 is View.GONE. Example: shown=true with
                // controlsEnabled=false makes adsView.e visible, gives adsView.d the overlay
                // colour and leaves adsView.l gone.
                int visibility;
                if (shown) {
                    visibility = 0;
                } else {
                    visibility = 8;
                }

                adsView.e.setVisibility(visibility);
                View background = adsView.d;
                // adsView.d is made visible in both branches; only its background colour switches
                // between the overlay colour and transparent.
                background.setVisibility(0);
                int color;
                if (shown) {
                    color = adsView.getResources().getColor(R.color.jw_controls_overlay);
                } else {
                    color = adsView.getResources().getColor(R.color.jw_transparent);
                }

                background.setBackgroundColor(color);
                // adsView.l needs both conditions, so with controls disabled it stays gone even
                // while the value is true.
                if (controlsEnabled && shown) {
                    visibility = 0;
                } else {
                    visibility = 8;
                }

                adsView.l.setVisibility(visibility);
            }
        }

    }

}
