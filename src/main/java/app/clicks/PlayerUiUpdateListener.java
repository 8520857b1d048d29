/*
 * Observer that pushes one observed value into its ViewGroup, cast according to kind. The value is
 * a label text, a quality-level list, a clickable flag, a next-up title or an activated flag. Each
 * kind touches only its own view type, so a listener built with the wrong group for its kind fails
 * at the cast.
 */
package app.clicks;

import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;
import com.jwplayer.ui.views.CenterControlsView;
import com.jwplayer.ui.views.ControlsContainerView;
import com.jwplayer.ui.views.QualitySubmenuView;
import com.jwplayer.ui.views.VastAdsView;

import java.util.List;

/**
 * The cast of group depends on kind: 0 CenterControlsView, 1 ControlsContainerView, 2
 * PlaylistFullscreenNextUpView (NextUpCardView), 3 QualitySubmenuView, any other VastAdsView. The cases are listed
 * out of numeric order.
 */
public final class PlayerUiUpdateListener implements Observer {
    public final int kind;
    public final ViewGroup group;

    public PlayerUiUpdateListener(ViewGroup group, int kind) {
        this.kind = kind;
        this.group = group;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                String text = (String) obj;
                CenterControlsView view = (CenterControlsView) this.group;
                // A null text is replaced by the view's own view.Q value.
                view.P = text == null ? view.Q : text;
                return;

            case 3:
                List list = (List) obj;
                QualitySubmenuView submenuView = (QualitySubmenuView) this.group;
                // A null list clears the items. A non-null list is set together with the
                // presenter's selected level.
                if (list == null) {
                    submenuView.clearItems();
                } else {
                    // The selected level is read from submenuView.d.selectedTrack when the list
                    // arrives, not when it is later checked.
                    submenuView.setItems(list, (QualityLevel) submenuView.d.selectedTrack.getValue());
                    // Every non-null list attaches a fresh QualitySubmenuListener that wraps the
                    // same submenu view.
                    submenuView.setOnCheckedChangeListener(new QualitySubmenuListener(submenuView));
                }
                return;

            case 1:
                Boolean isMuted = (Boolean) obj;
                ViewGroup viewGroup = this.group;
                ControlsContainerView containerView = (ControlsContainerView) viewGroup;
                // True makes the container clickable and important for accessibility (1). False
                // makes it unclickable and excluded from accessibility (2).
                containerView.setClickable(isMuted);
                containerView.setImportantForAccessibility(isMuted ? 1 : 2);
                return;

            case 2:
                String str = (String) obj;
                NextUpCardView fullscreenNextUpView = (NextUpCardView) this.group;
                // The string is passed on unchanged, null included.
                fullscreenNextUpView.setTitle(str);
                return;

            default:
                Boolean isPlaying = (Boolean) obj;
                VastAdsView vastAdsView = (VastAdsView) this.group;
                // Any kind outside 0 to 3 lands here and assumes a VastAdsView, whose child e
                // takes the activated state.
                vastAdsView.e.setActivated(isPlaying);
                return;
        }
    }
}
