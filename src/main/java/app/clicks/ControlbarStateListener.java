/*
 * Observer that drives ControlbarView visibility from the player model. Kind 0 combines an
 * observed Boolean with the model's controlbarEnabled flag. It sends the combined value through
 * the model's scriptBridge in a script that starts with playerInstance. and carries a
 * controlbarVisibility trigger, then shows or hides the whole bar with that same value. Any other
 * kind arranges the seekbar, its label, the toggle button and views A and B for a ControlbarState.
 * The state branch only changes child views, while kind 0 changes the bar itself.
 */
package app.clicks;

import android.view.View;

import androidx.lifecycle.Observer;

import com.jwplayer.ui.views.ControlbarView;

import org.json.JSONException;
import org.json.JSONObject;

import app.player.state.ControlbarState;
import app.player.ui.PlayerViewModel;

public final class ControlbarStateListener implements Observer {
    public final int kind;
    public final ControlbarView view;

    public ControlbarStateListener(ControlbarView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onChanged(Object obj) {
        boolean isVisible;

        switch (this.kind) {
            case 0:
                Boolean visible = (Boolean) obj;
                ControlbarView view = this.view;

                // A null observed value counts as hidden.
                if (visible != null) {
                    isVisible = visible.booleanValue();
                } else {
                    isVisible = false;
                }

                Boolean itemsVisible = view.r.controlbarEnabled.d();
                // A null controlbarEnabled counts as enabled, so only an explicit false disables
                // the bar. For example, visible true with enabled null gives shown true.
                boolean enabled = itemsVisible == null || itemsVisible.booleanValue();
                PlayerViewModel viewModel = view.r;
                boolean shown = enabled && isVisible;

                JSONObject object = new JSONObject();
                // A JSONException is only printed. The script call after it still runs with
                // whatever the object holds.
                try {
                    object.put("visible", shown);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String script = android.support.v4.media.a_2.g("trigger('controlbarVisibility', ", object.toString(), ");");
                viewModel.scriptBridge.a.a("playerInstance.".concat(script), true);

                // This is the negated form of shown: VISIBLE (0) only when both enabled and
                // visible are true, otherwise GONE (8).
                view.setVisibility((!enabled || !isVisible)
                        ? 8
                        : 0);
                return;

            default:
                ControlbarState state = (ControlbarState) obj;
                ControlbarView controlbar = this.view;

                View seekbar = controlbar.v;
                View seekbarLabel = controlbar.y;
                View toggleButton = controlbar.x;

                // LIVE and LIVE_DVR both show the toggle, but only LIVE_DVR makes it clickable and
                // shows the seekbar and label while hiding A and B. VOD_PAUSED and AD_PLAYING
                // share one branch, and it and LIVE leave A and B as they were. Any other state
                // changes nothing.
                switch (state) {
                    case LIVE:
                        seekbar.setVisibility(8);
                        seekbarLabel.setVisibility(8);
                        toggleButton.setVisibility(0);
                        toggleButton.setClickable(false);
                        break;

                    case LIVE_DVR:
                        seekbar.setVisibility(0);
                        seekbarLabel.setVisibility(0);
                        controlbar.B.setVisibility(8);
                        controlbar.A.setVisibility(8);
                        toggleButton.setVisibility(0);
                        toggleButton.setClickable(true);
                        break;

                    case VOD_PLAYING:
                        seekbar.setVisibility(0);
                        seekbarLabel.setVisibility(0);
                        controlbar.B.setVisibility(0);
                        controlbar.A.setVisibility(0);
                        toggleButton.setVisibility(8);
                        toggleButton.setClickable(false);
                        break;

                    case VOD_PAUSED:
                    case AD_PLAYING:
                        seekbar.setVisibility(8);
                        seekbarLabel.setVisibility(8);
                        toggleButton.setClickable(false);
                        toggleButton.setVisibility(8);
                        break;

                    default:
                        break;
                }
                return;
        }
    }
}
