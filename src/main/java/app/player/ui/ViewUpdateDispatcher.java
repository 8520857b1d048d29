/*
 * Applies LiveData changes to player views, with the type code given at construction choosing the
 * target class and the rule. Code 0 forwards to a PlayerViewModel; 1 to 6 update an audio-track
 * submenu, center controls, a control bar, an error view, an overlay label and a playlist; any
 * other code updates a VastAdsView. Several cases combine the incoming value with a second
 * LiveData read from the target, and each side has its own default when null. A target or value of
 * the wrong type throws ClassCastException on the first change.
 */
package app.player.ui;

import android.text.Html;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.jwplayer.ui.views.AudiotracksSubmenuView;
import com.jwplayer.ui.views.CenterControlsView;
import com.jwplayer.ui.views.ControlbarView;
import com.jwplayer.ui.views.ErrorView;
import com.jwplayer.ui.views.OverlayView;
import com.jwplayer.ui.views.PlaylistView;
import com.jwplayer.ui.views.VastAdsView;

import app.ui.adapters.PlaylistAdapter;

public final class ViewUpdateDispatcher implements Observer {

    public final int type;
    public final Object target;

    public ViewUpdateDispatcher(Object target, int value) {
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
                Boolean requested = (Boolean) value;
                AudiotracksSubmenuView submenu = (AudiotracksSubmenuView) this.target;
                // The submenu is visible only if the incoming value (null counts as true) allows
                // it and submenu.d.visibility holds true (null counts as false). Example: value
                // null with visibility true gives 0, View.VISIBLE; value false always gives 8,
                // View.GONE.
                Boolean current = submenu.d.visibility.getValue();
                boolean shown;
                if (current != null) {
                    shown = current;
                } else {
                    shown = false;
                }

                boolean enabled;
                if (requested != null) {
                    enabled = requested;
                } else {
                    enabled = true;
                }

                if (enabled) {
                    submenu.setVisibility(shown ? 0 : 8);
                } else {
                    submenu.setVisibility(8);
                }
                break;
            }
            case 2: {
                Boolean playing = (Boolean) value;
                CenterControlsView center = (CenterControlsView) this.target;
                int visibility;
                // Unboxing means a null value throws. center.x and center.y always get opposite
                // visibilities: true shows x and hides y, and false does the reverse.
                if (playing) {
                    visibility = 0;
                } else {
                    visibility = 8;
                }

                center.x.setVisibility(visibility);
                if (!playing) {
                    visibility = 0;
                } else {
                    visibility = 8;
                }

                center.y.setVisibility(visibility);
                break;
            }
            case 3: {
                Boolean flag = (Boolean) value;
                ControlbarView controlbar = (ControlbarView) this.target;
                boolean enabled = false;
                // A null value stores false.
                if (flag != null) {
                    enabled = flag;
                }

                controlbar.Q = enabled;
                break;
            }
            case 4: {
                Boolean requested = (Boolean) value;
                ErrorView errorView = (ErrorView) this.target;
                boolean shown;
                if (requested != null) {
                    shown = requested;
                } else {
                    shown = false;
                }

                // A missing controlsVisibility value counts as shown, so the error view appears
                // whenever the value is true and controlsVisibility is not explicitly false.
                Boolean controls = errorView.u.controlsVisibility.getValue();
                boolean controlsShown;
                if (controls != null) {
                    controlsShown = controls;
                } else {
                    controlsShown = true;
                }

                errorView.setVisibility(controlsShown && shown ? 0 : 8);
                break;
            }
            case 5: {
                String text = (String) value;
                OverlayView overlay = (OverlayView) this.target;
                String shownText;
                if (text == null) {
                    shownText = "";
                } else {
                    // Html.fromHtml drops the markup, so "<b>Hi</b>" is shown and used as the
                    // content description as "Hi"; a null value yields an empty string for both.
                    shownText = Html.fromHtml(text).toString();
                }

                TextView label = overlay.s;
                label.setText(shownText);
                if (text != null) {
                    shownText = Html.fromHtml(text).toString();
                } else {
                    shownText = "";
                }

                label.setContentDescription(shownText);
                break;
            }
            case 6: {
                Boolean requested = (Boolean) value;
                PlaylistView playlist = (PlaylistView) this.target;
                boolean shown;
                if (requested != null) {
                    shown = requested;
                } else {
                    shown = false;
                }

                Boolean controls = playlist.r.controlsVisibility.getValue();
                boolean controlsShown;
                if (controls != null) {
                    controlsShown = controls;
                } else {
                    controlsShown = true;
                }

                playlist.setVisibility(!controlsShown || !shown ? 8 : 0);
                // As in the error view, a null controlsVisibility counts as shown, so the playlist
                // needs only a true value unless controls are explicitly hidden.
                boolean visible = controlsShown && shown;
                playlist.setVisibility(visible ? 0 : 8);
                if (visible) {
                    PlaylistAdapter adapter = playlist.y;
                    // When the playlist is shown, an initialized adapter is refreshed and the list
                    // scrolls to adapter.getNextIndex(); an uninitialized adapter is left
                    // untouched.
                    if (adapter.initialized) {
                        adapter.notifyDataSetChanged();
                        playlist.u.scrollToPosition(playlist.y.getNextIndex());
                    }
                }
                break;
            }
            default: {
                Boolean requested = (Boolean) value;
                VastAdsView adsView = (VastAdsView) this.target;
                // Same rule as the submenu case: the value defaults to true when null, the
                // target's visibility defaults to false, and both must allow it.
                Boolean current = adsView.b.visibility.getValue();
                boolean shown;
                if (current != null) {
                    shown = current;
                } else {
                    shown = false;
                }

                boolean enabled;
                if (requested != null) {
                    enabled = requested;
                } else {
                    enabled = true;
                }

                if (enabled) {
                    adsView.setVisibility(shown ? 0 : 8);
                } else {
                    adsView.setVisibility(8);
                }
            }
        }

    }

}
