/*
 * Single Observer type whose integer id selects one of seven behaviours when the observed LiveData
 * changes, with target cast to the matching object. Ids 0 to 5 each expect one target type and any
 * other id drives a progress bar, so the id a caller passes must agree with its target or the cast
 * throws ClassCastException. Several branches turn a nullable Boolean into a View visibility,
 * combined with a second visibility LiveData held by the target.
 */
package app.player.ui;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.jwplayer.ui.views.CaptionsSubmenuView;
import com.jwplayer.ui.views.MenuView;
import com.jwplayer.ui.views.NextUpView;
import com.jwplayer.ui.views.PlaybackRatesSubmenuView;
import com.jwplayer.ui.views.PlaylistView;
import com.jwplayer.ui.views.VastAdsView;

import java.util.List;

public final class PlayerViewObserver implements Observer {
    /**
     * Fixed at construction; chooses the branch that onChanged runs.
     */
    public final int id;
    /**
     * Cast in onChanged to the type that the id's branch expects.
     */
    public final Object target;

    public PlayerViewObserver(Object obj, int i) {
        this.id = i;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        boolean booleanValue = true;
        int i = 8;
        Object obj2 = this.target;
        switch (this.id) {
            // Any new value marks isPlayingData true and closes the presenter's overlay; the value
            // itself is ignored.
            case 0:
                PlaybackPresenter playbackPresenter = (PlaybackPresenter) obj2;
                playbackPresenter.isPlayingData.setValue(Boolean.TRUE);
                playbackPresenter.updateVisibility(Boolean.FALSE);
                return;
            case 1:
                List list = (List) obj;
                CaptionsSubmenuView captionsSubmenuView = (CaptionsSubmenuView) obj2;
                // A null list clears the submenu; otherwise items are shown with the current
                // selectedTrack checked and listener f attached again.
                if (list == null) {
                    int i2 = CaptionsSubmenuView.g;
                    captionsSubmenuView.clearItems();
                } else {
                    captionsSubmenuView.setItems(list, (Caption) captionsSubmenuView.d.selectedTrack.getValue());
                    captionsSubmenuView.setOnCheckedChangeListener(captionsSubmenuView.f);
                }
                return;
            case 2:
                Boolean bool = (Boolean) obj;
                MenuView menuView = (MenuView) obj2;
                Boolean bool2 = (Boolean) menuView.b.visibility.getValue();
                boolean booleanValue2 = bool2 != null ? bool2.booleanValue() : false;
                // A null value counts as true here, so the menu then follows b's visibility, with
                // null meaning hidden; 0 is View.VISIBLE and 8 is View.GONE.
                if (bool != null ? bool.booleanValue() : booleanValue) {
                    menuView.setVisibility(booleanValue2 ? 0 : i);
                } else {
                    menuView.setVisibility(8);
                }
                return;
            case 3:
                Boolean bool3 = (Boolean) obj;
                NextUpView nextUpView = (NextUpView) obj2;
                // Unlike case 2, a null value counts as false, while a null controlsVisibility
                // counts as true; the view shows only when both are true.
                if (bool3 != null) {
                    int i3 = NextUpView.k;
                    nextUpView.getClass();
                    booleanValue = bool3.booleanValue();
                } else {
                    booleanValue = false;
                }
                Boolean bool4 = (Boolean) nextUpView.g.controlsVisibility.getValue();
                boolean z2 = bool4 != null ? bool4.booleanValue() : true;
                nextUpView.setVisibility(z2 && booleanValue ? 0 : i);
                return;
            case 4:
                Boolean bool5 = (Boolean) obj;
                PlaybackRatesSubmenuView playbackRatesSubmenuView = (PlaybackRatesSubmenuView) obj2;
                // Same rule as case 3: shown only when the value and controlsVisibility are both
                // true, with null meaning false for the value and true for controlsVisibility.
                if (bool5 != null) {
                    int i4 = PlaybackRatesSubmenuView.h;
                    playbackRatesSubmenuView.getClass();
                    booleanValue = bool5.booleanValue();
                } else {
                    booleanValue = false;
                }
                Boolean bool6 = (Boolean) playbackRatesSubmenuView.e.controlsVisibility.getValue();
                boolean z3 = bool6 != null ? bool6.booleanValue() : true;
                playbackRatesSubmenuView.setVisibility(z3 && booleanValue ? 0 : i);
                return;
            case 5:
                Boolean bool7 = (Boolean) obj;
                PlaylistView playlistView = (PlaylistView) obj2;
                // A null value counts as false.
                if (bool7 != null) {
                    int i5 = PlaylistView.K;
                    playlistView.getClass();
                    booleanValue = bool7.booleanValue();
                } else {
                    booleanValue = false;
                }
                // F is assigned before the branch because setPlaylist is passed playlistView.F.
                playlistView.F = booleanValue;
                playlistView.y.showMoreRow = false;
                TextView textView = playlistView.D;
                // When true, D gets text J, the list is filled from overlayPlaylist and G is
                // hidden; when false only D's text changes, to I. showMoreRow is reset to false
                // either way.
                if (booleanValue) {
                    textView.setGravity(17);
                    textView.setText(playlistView.J);
                    List<PlaylistItem> items = playlistView.r.overlayPlaylist.getValue();
                    playlistView.y.setPlaylist(items, playlistView.F);
                    playlistView.G.setVisibility(8);
                } else {
                    textView.setText(playlistView.I);
                    textView.setGravity(17);
                }
                return;
            default:
                // Every id above 5 lands here; the Double is truncated, so 42.9 sets progress 42.
                Double d = (Double) obj;
                ((VastAdsView) obj2).k.setProgress((int) d.doubleValue());
                return;
        }
    }
}
