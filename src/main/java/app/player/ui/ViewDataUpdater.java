/*
 * Kind-switched Observer that pushes lists, text and flags into player views. Kind 0 refreshes a
 * PlaybackPresenter's menu; kinds 1 and 2 load the audio-track and chapter lists; kind 3 formats
 * an error code. Kind 4 sets the menu's quality, kind 5 sets an overlay title with HTML removed,
 * and kind 6 sets the playlist's playing index and footer. The default sets a VastAdsView's
 * activated state, and each branch casts both target and value, so a mismatched kind fails on the
 * first change.
 */
package app.player.ui;

import android.text.Html;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.ui.adapters.ChapterAdapter;
import app.ui.adapters.PlaylistAdapter;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;
import com.jwplayer.pub.api.media.audio.AudioTrack;
import com.jwplayer.ui.views.AudiotracksSubmenuView;
import com.jwplayer.ui.views.ChaptersView;
import com.jwplayer.ui.views.ErrorView;
import com.jwplayer.ui.views.MenuView;
import com.jwplayer.ui.views.OverlayView;
import com.jwplayer.ui.views.PlaylistView;
import com.jwplayer.ui.views.VastAdsView;

import java.util.ArrayList;
import java.util.List;

public final class ViewDataUpdater implements Observer {

    public final Object target;
    public final int kind;

    public ViewDataUpdater(Object target, int kind) {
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
                List list = (List) obj;
                AudiotracksSubmenuView audiotracksSubmenuView = (AudiotracksSubmenuView) target;

                // A null list clears the submenu; otherwise the new list is set together with the
                // model's current selectedTrack, which may itself be null.
                if (list == null) {
                    audiotracksSubmenuView.clearItems();
                } else {
                    AudioTrack currentAudioTrack = audiotracksSubmenuView.d.selectedTrack.getValue();
                    audiotracksSubmenuView.setItems(list, currentAudioTrack);
                }
                break;
            case 2:
                List list2 = (List) obj;
                ChapterAdapter chapterAdapter = ((ChaptersView) target).v;

                if (list2 == null) {
                    // A null list is swapped for an empty one, so the adapter always holds a
                    // non-null list before notifyDataSetChanged.
                    list2 = new ArrayList<>();
                }

                chapterAdapter.chapters = list2;
                chapterAdapter.notifyDataSetChanged();
                break;
            case 3:
                Integer errorCode = (Integer) obj;
                ErrorView errorView = (ErrorView) target;
                // One formatted string, built from the pattern t, is used for both the text and
                // the content description, so accessibility reads exactly what is shown.
                errorView.s.setText(String.format(errorView.t, errorCode));
                errorView.s.setContentDescription(String.format(errorView.t, errorCode));
                break;
            case 4:
                QualityLevel qualityLevel = (QualityLevel) obj;
                MenuView menuView = (MenuView) target;
                int unusedMenu = MenuView.K;
                menuView.getClass();
                // A null quality level leaves the previous B unchanged.
                if (qualityLevel != null) {
                    menuView.B = qualityLevel.b();
                }

                break;
            case 5:
                String title = (String) obj;
                OverlayView overlayView = (OverlayView) target;
                // Html.fromHtml reduces markup to plain text, so "<b>Intro</b>" becomes "Intro"; a
                // null title gives an empty string for both text and content description.
                String htmlTitleRemoved2 = "";
                if (title != null) {
                    int unusedOverlay = OverlayView.y;
                    overlayView.getClass();
                    htmlTitleRemoved2 = Html.fromHtml(title).toString();
                }
                TextView titleTextView2 = overlayView.r;
                titleTextView2.setText(htmlTitleRemoved2);
                titleTextView2.setContentDescription(title != null ? Html.fromHtml(title).toString() : htmlTitleRemoved2);
                break;
            case 6:
                Integer integer = (Integer) obj;
                PlaylistView playlistView = (PlaylistView) target;
                PlaylistAdapter playlistAdapter = playlistView.y;
                // A null index throws on unboxing.
                int playingIndex = integer.intValue();

                // In header mode (the related list) the playing index is ignored, but the
                // more-videos footer flag below is still refreshed.
                if (!playlistAdapter.headerEnabled) {
                    playlistAdapter.nextIndex = playingIndex;
                    playlistAdapter.notifyDataSetChanged();
                }

                playlistView.i();
                // True only when the related list is non-empty and F is false.
                boolean showExtraItems = (playlistView.r.overlayPlaylist.getValue() == null || playlistView.r.overlayPlaylist.getValue().size() <= 0 || playlistView.F) ? false : true;
                PlaylistAdapter playlistAdapter2 = playlistView.y;
                playlistAdapter2.hasFooter = showExtraItems;
                playlistAdapter2.notifyDataSetChanged();
                break;
            default:
                Boolean activated = (Boolean) obj;
                VastAdsView vastAdsView = (VastAdsView) target;
                int unusedVastAds = VastAdsView.n;
                vastAdsView.getClass();
                // m, f's activated state and g's visibility all follow one flag: true gives
                // activated and 0 (VISIBLE), false gives 8 (GONE), and null throws on unboxing.
                vastAdsView.m = activated;
                vastAdsView.f.setActivated(activated);
                int castVisibility2 = !activated.booleanValue() ? 8 : 0;
                vastAdsView.g.setVisibility(castVisibility2);
                break;
        }
    }
}
