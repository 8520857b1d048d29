/*
 * Kind-switched Observer that toggles selection and visibility in player views. Kind 0 refreshes a
 * PlaybackPresenter's menu, and kind 1 checks the entry for the selected audio track. Kinds 2, 3
 * and 6 map a flag straight to visibility, kind 4 combines two flags for a LogoView, and kind 5
 * stores a string on a MenuView. The default shows or hides the playlist, updates both adapters,
 * and either binds or clears the next-up card. The target must be of the type its kind expects.
 */
package app.player.ui;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.clicks.NextUpCardView;
import app.clicks.PlayerUiUpdateListener;
import app.clicks.ViewUpdateObserver;
import app.ui.adapters.PlaylistAdapter;

import com.jwplayer.pub.api.media.audio.AudioTrack;
import com.jwplayer.ui.views.AudiotracksSubmenuView;
import com.jwplayer.ui.views.CenterControlsView;
import com.jwplayer.ui.views.ChaptersView;
import com.jwplayer.ui.views.LogoView;
import com.jwplayer.ui.views.MenuView;
import com.jwplayer.ui.views.OverlayView;
import com.jwplayer.ui.views.PlaylistView;

import java.util.Objects;

public final class ViewToggleUpdater implements Observer {

    public final Object target;
    public final int kind;

    public ViewToggleUpdater(Object target, int kind) {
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
                AudioTrack audioTrack = (AudioTrack) obj;
                int unusedAudioTracks = AudiotracksSubmenuView.g;
                
                AudiotracksSubmenuView audiotracksSubmenuView = (AudiotracksSubmenuView) target;
                // The change listener is detached during the programmatic check or clear and f is
                // reattached afterwards, so this update does not reach the listener; keep the
                // detach and reattach paired.
                audiotracksSubmenuView.setOnCheckedChangeListener(null);

                if (audioTrack != null) {
                    // idsByItem maps a track to its entry id; a track missing from the map, or a
                    // null track, leaves nothing checked.
                    Integer num = (Integer) audiotracksSubmenuView.idsByItem.get(audioTrack);
                    if (num != null) {
                        audiotracksSubmenuView.check(num);
                    } else {
                        audiotracksSubmenuView.clearCheck();
                    }
                } else {
                    audiotracksSubmenuView.clearCheck();
                }
                audiotracksSubmenuView.setOnCheckedChangeListener(audiotracksSubmenuView.f);
                break;
            case 2:
                Boolean centerControlsVisibility = (Boolean) obj;
                int unusedCenterControls = CenterControlsView.T;
                CenterControlsView centerControlsView = (CenterControlsView) target;
                centerControlsView.getClass();
                // false gives 8 (GONE) and true gives 0 (VISIBLE); null throws on unboxing, and
                // kinds 3 and 6 use the same mapping.
                int castCenterVisibility = !centerControlsVisibility.booleanValue() ? 8 : 0;
                centerControlsView.C.setVisibility(castCenterVisibility);
                break;
            case 3:
                Boolean chapterVisibility = (Boolean) obj;
                int unusedChapters = ChaptersView.x;

                ChaptersView chaptersView = (ChaptersView) target;

                int castChapterVisibility = !chapterVisibility.booleanValue() ? 8 : 0;
                chaptersView.setVisibility(castChapterVisibility);
                break;
            case 4:
                Boolean shouldShowChapters = (Boolean) obj;
                LogoView logoView = (LogoView) target;

                Boolean logoFlag = logoView.s.visibility.getValue();
                // A null outer flag counts as show and a null stored visibility as hide; the logo
                // shows only when the outer flag resolves true and the stored one is true, so
                // outer null with stored true gives 0.
                boolean checkedLogo = logoFlag != null ? logoFlag.booleanValue() : false;

                boolean checkedOuter = shouldShowChapters != null ? shouldShowChapters.booleanValue() : true;
                if (checkedOuter) {
                    int logoVisibility = !checkedLogo ? 8 : 0;
                    logoView.setVisibility(logoVisibility);
                } else {
                    logoView.setVisibility(8);
                }
                break;
            case 5:
                String chapterTitle = (String) obj;
                MenuView menuView2 = (MenuView) target;
                // The string is stored as given, null included.
                menuView2.C = chapterTitle;
                break;
            case 6:
                Boolean shouldShow = (Boolean) obj;
                int unusedOverlay = OverlayView.y;

                OverlayView overlayView = (OverlayView) target;
                overlayView.getClass();
                int castOverlayVisibility = !shouldShow.booleanValue() ? 8 : 0;
                overlayView.r.setVisibility(castOverlayVisibility);
                break;
            default:
                Boolean playlistVisibility = (Boolean) obj;

                int unusedPlaylist = PlaylistView.K;

                PlaylistView playlistView = (PlaylistView) target;
                playlistView.getClass();

                // A null flag throws on unboxing; true shows t with 0 and false hides it with 8.
                int playlistViewVisibility = playlistVisibility.booleanValue() ? 0 : 8;

                playlistView.t.setVisibility(playlistViewVisibility);

                PlaylistAdapter playlistAdapter3 = playlistView.y;
                // While the list shows, the card C holds the next item, so each adapter skips it.
                playlistAdapter3.firstSkipped = playlistVisibility;
                playlistAdapter3.notifyDataSetChanged();

                PlaylistAdapter playlistAdapter2 = playlistView.z;
                playlistAdapter2.firstSkipped = playlistVisibility;
                playlistAdapter2.notifyDataSetChanged();

                // The card is cleared and hidden whenever the list is hidden or F is false; it is
                // bound and shown only when the list is visible and F is true.
                if (!playlistVisibility.booleanValue() || !playlistView.F) {
                    NextUpCardView nextUpCard = playlistView.C;
                    nextUpCard.setVisibility(8);
                    nextUpCard.setTitle("");
                    // Hiding also resets the title, countdown and click listener, so a hidden card
                    // keeps nothing from the earlier item.
                    nextUpCard.cancelCountdown();
                    nextUpCard.setOnClickListener(null);
                    break;
                }

                // Each of the three sources gets removeObservers(E) before a new observer is bound
                // to E with observe(...). This pairing repeats every time this branch runs, so keep
                // the order.
                playlistView.r.titleText.removeObservers(playlistView.E);
                androidx.lifecycle.LiveData liveData = playlistView.r.titleText;
                LifecycleOwner lifecycleOwner = playlistView.E;
                NextUpCardView nextUpCard2 = playlistView.C;
                // A null card fails here, before any observer is bound to it.
                Objects.requireNonNull(nextUpCard2);
                liveData.observe(lifecycleOwner, new PlayerUiUpdateListener(nextUpCard2, 2));
                playlistView.r.countdownVisible.removeObservers(playlistView.E);
                androidx.lifecycle.LiveData liveData2 = playlistView.r.countdownVisible;
                LifecycleOwner lifecycleOwner2 = playlistView.E;
                // This observer receives the playlist view rather than the card, with kind 1.
                ViewUpdateObserver viewUpdateObserver = new ViewUpdateObserver(playlistView, 1);
                liveData2.observe(lifecycleOwner2, viewUpdateObserver);
                playlistView.r.countdownText.removeObservers(playlistView.E);
                androidx.lifecycle.LiveData liveData3 = playlistView.r.countdownText;
                LifecycleOwner lifecycleOwner3 = playlistView.E;
                LiveDataDispatcher liveDataDispatcher = new LiveDataDispatcher(nextUpCard2, 2);
                liveData3.observe(lifecycleOwner3, liveDataDispatcher);
                // Case 7 of the merged group ads.callbacks.ClickHandler2, run here while the group
                // is out of the build; back to new ClickHandler2(playlistView, 7) once it is in.
                nextUpCard2.setOnClickListener(view -> playlistView.r.selectItem(0));
                // The click action is attached before the card is made visible, so the card never
                // shows without one.
                nextUpCard2.setVisibility(0);
                break;
        }
    }
}
