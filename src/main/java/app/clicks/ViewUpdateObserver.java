/*
 * Kind picks how the observed value is cast and applied. Kind 0 replaces a CastingMenuView
 * adapter's routes, using an empty list for null. Kind 1 starts or cancels a PlaylistView's
 * next-up countdown. Kind 2 checks the button matching a QualityLevel in a QualitySubmenuView. Any
 * other kind sets a VastAdsView's text. The ViewGroup passed in must be the type its kind casts
 * to, or the cast throws ClassCastException.
 */
package app.clicks;

import android.view.ViewGroup;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;
import com.jwplayer.ui.views.CastingMenuView;
import com.jwplayer.ui.views.PlaylistView;
import com.jwplayer.ui.views.QualitySubmenuView;
import com.jwplayer.ui.views.VastAdsView;

import androidx.lifecycle.Observer;
import app.player.ui.RelatedPlaylistPresenter;
import app.ui.adapters.CastDeviceAdapter;

import java.util.ArrayList;
import java.util.List;

// Dispatches AndroidX LiveData values to one of four view instances.

public final class ViewUpdateObserver implements Observer {

    public final int kind;
    public final ViewGroup view;

    public ViewUpdateObserver(ViewGroup view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onChanged(Object value) {
        ViewGroup view = this.view;
        switch (kind) {
            case 0: {
                List list = (List) value;
                CastDeviceAdapter adapter = ((CastingMenuView) view).u;
                adapter.routes = list == null ? new ArrayList() : list;
                adapter.notifyDataSetChanged();
                return;
            }
            case 1: {
                Boolean shouldStartCountdown = (Boolean) value;
                PlaylistView playlistView = (PlaylistView) view;
                // Unboxing without a null check means a null value throws NullPointerException.
                boolean start = shouldStartCountdown.booleanValue();
                NextUpCardView nextUpCard = playlistView.C;
                if (start) {
                    RelatedPlaylistPresenter presenter = playlistView.r;
                    // These two values set the ring's starting point, e.g. relatedCount 20 and
                    // countdownSeconds 5 start it at 75.
                    nextUpCard.startCountdown(presenter.relatedCount, presenter.countdownSeconds);
                } else {
                    nextUpCard.cancelCountdown();
                }
                return;
            }
            case 2: {
                QualityLevel quality = (QualityLevel) value;
                QualitySubmenuView qualitySubmenu = (QualitySubmenuView) view;
                // The listener is detached so the check or clearCheck below is not reported back
                // as a user choice; a fresh listener is attached afterwards.
                qualitySubmenu.setOnCheckedChangeListener(null);
                // A null quality, or one with no button id in idsByItem, clears the check.
                if (quality == null || (Integer) qualitySubmenu.idsByItem.get(quality) == null) {
                    qualitySubmenu.clearCheck();
                } else {
                    qualitySubmenu.check((Integer) qualitySubmenu.idsByItem.get(quality));
                }
                qualitySubmenu.setOnCheckedChangeListener(new QualitySubmenuListener(qualitySubmenu));
                return;
            }
            default: {
                ((VastAdsView) view).h.setText((String) value);
                return;
            }
        }
    }
}
