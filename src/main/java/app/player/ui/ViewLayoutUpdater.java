/*
 * Kind-switched Observer that adjusts the layout and visibility of player views. Kind 0 refreshes
 * a PlaybackPresenter's menu; kinds 1 and 3 toggle center-control and logo visibility; kind 2
 * resizes a ChaptersView inside its ConstraintLayout parent. Kind 4 calls d() on a MenuView when
 * the value is true, kind 5 posts a chapter title to an overlay's t view, and kind 6 sets the
 * playlist adapter's more-row flag. The default shows or hides a VastAdsView child according to an
 * ad message.
 */
package app.player.ui;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Observer;
import androidx.media3.exoplayer.analytics.PairRunnable;

import app.ui.adapters.PlaylistAdapter;

import com.jwplayer.ui.views.CenterControlsView;
import com.jwplayer.ui.views.ChaptersView;
import com.jwplayer.ui.views.LogoView;
import com.jwplayer.ui.views.MenuView;
import com.jwplayer.ui.views.OverlayView;
import com.jwplayer.ui.views.PlaylistView;
import com.jwplayer.ui.views.VastAdsView;

public final class ViewLayoutUpdater implements Observer {

    public final Object target;
    public final int kind;

    public ViewLayoutUpdater(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (kind) {
            case 0:
                ((PlaybackPresenter) target).updateMenuItems();
                break;
            case 1:
                Boolean isPlaying = (Boolean) obj;
                int unusedCenterControls = CenterControlsView.T;
                CenterControlsView centerControlsView = (CenterControlsView) target;
                centerControlsView.getClass();

                // true gives 0 (VISIBLE) and false gives 8 (GONE); a null value throws on
                // unboxing.
                int playingVisibility = isPlaying.booleanValue() ? 0 : 8;
                centerControlsView.D.setVisibility(playingVisibility);
                break;
            case 2:
                Boolean showChapters = (Boolean) obj;
                int unusedChapters = ChaptersView.x;
                ChaptersView chaptersView = (ChaptersView) target;

                // The parent is cast to ConstraintLayout, so the view must sit directly inside
                // one; a view with no parent is left unchanged.
                ConstraintLayout parentLayout = (ConstraintLayout) chaptersView.getParent();
                if (parentLayout != null) {
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(parentLayout);

                    // Null counts as false: true shrinks the view to 70% of the parent's height,
                    // while false or null restores 100%.
                    boolean checked = showChapters != null ? showChapters.booleanValue() : false;
                    if (checked) {
                        constraintSet.getParameters(chaptersView.getId()).layout.heightPercent = 0.7f;
                    } else {
                        constraintSet.getParameters(chaptersView.getId()).layout.heightPercent = 1.0f;
                    }

                    constraintSet.applyTo(parentLayout);
                    break;
                }
                break;
            case 3:
                Boolean timeVisibility = (Boolean) obj;
                LogoView logoView;
                int unusedLogo;

                // A null time flag counts as hide, while a null stored controlsVisibility counts
                // as show; the logo is visible only when both resolve true, so flag true with a
                // null stored value gives 0.
                boolean showTime = timeVisibility != null ? timeVisibility.booleanValue() : false;
                logoView = (LogoView) target;

                if (timeVisibility != null) {
                    unusedLogo = LogoView.v;
                    logoView.getClass();
                }

                Boolean logoFlag = logoView.s.controlsVisibility.getValue();
                boolean shouldShow = logoFlag != null ? logoFlag.booleanValue() : true;

                int logoViewVisibility = (shouldShow && showTime) ? 0 : 8;
                logoView.setVisibility(logoViewVisibility);
                break;
            case 4:
                Boolean showLargeSubtitles = (Boolean) obj;
                int unusedMenu = MenuView.K;

                MenuView menuView = (MenuView) target;
                menuView.getClass();

                // Only true has an effect; false leaves the menu as it is, and null throws on
                // unboxing.
                if (showLargeSubtitles.booleanValue()) {
                    menuView.d();
                }
                break;
            case 5:
                String chapterTitle = (String) obj;
                OverlayView overlayView = (OverlayView) target;
                View view = overlayView.t;
                // When t is null the update is dropped without any change.
                if (view != null) {
                    overlayView.w.getClass();

                    view.post(new PairRunnable(22, chapterTitle, view));
                }
                break;
            case 6:
                Boolean showPlaylist = (Boolean) obj;
                PlaylistView playlistView = (PlaylistView) target;
                PlaylistAdapter playlistAdapter = playlistView.y;
                // No notifyDataSetChanged follows this assignment, unlike the footer update in
                // ViewDataUpdater.
                playlistAdapter.showMoreRow = showPlaylist;
                break;
            default:
                String adMessage = (String) obj;
                VastAdsView vastAdsView = (VastAdsView) target;

                // A null or empty message gives 8 (GONE) and any non-empty text gives 0, so ""
                // hides j and "Skip in 5" shows it.
                int adsVisibility = (adMessage == null || vastAdsView.getClass() == null) ? 8 : !adMessage.isEmpty() ? 0 : 8;

                vastAdsView.j.setVisibility(adsVisibility);
                break;
        }
    }
}
