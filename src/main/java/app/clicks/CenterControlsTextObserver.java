/*
 * Kind 0 renders an HTML string as plain text into view.u and its content description, using empty
 * text for null. Any other kind takes a Boolean, shows both playlist arrows, view.E and view.F,
 * when it is true, and hides them otherwise. It then enables each arrow by position: previous only
 * after the first index, and next only before the last. This enabling is applied even while the
 * arrows are hidden.
 */
package app.clicks;

import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.jwplayer.ui.views.CenterControlsView;

import androidx.lifecycle.Observer;
import app.player.ui.PlayerControlsViewModel;

// Updates center-control title text and the playlist navigation buttons.

public final class CenterControlsTextObserver implements Observer {

    public final int kind;
    public final CenterControlsView view;

    public CenterControlsTextObserver(CenterControlsView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onChanged(Object value) {
        CenterControlsView view = this.view;
        switch (kind) {
            case 0: {
                String html = (String) value;
                String text = "";
                if (html != null) {
                    int br = CenterControlsView.T;
                    view.getClass();
                    // Html.fromHtml drops tags and decodes entities, e.g. "<b>A &amp; B</b>"
                    // becomes "A & B".
                    text = Html.fromHtml(html).toString();
                }
                TextView titleView = this.view.u;
                titleView.setText(text);
                // The same conversion feeds the content description, so accessibility services
                // read the plain text and not the markup.
                String content = html != null ? Html.fromHtml(html).toString() : "";
                titleView.setContentDescription(content);
                return;
            }
            default: {
                Boolean enabledBoolean = (Boolean) value;
                int br = CenterControlsView.T;
                view.getClass();
                // Unboxing without a null check means a null value throws NullPointerException.
                boolean enabled = enabledBoolean.booleanValue();
                PlayerControlsViewModel controls = view.r;
                int currentIndex = controls.currentIndex;
                int playlistSize = controls.playlistSize;
                int visibility = enabled ? 0 : 8;
                ImageView nextButton = view.E;
                nextButton.setVisibility(visibility);
                int previousVisibility = enabled ? 0 : 8;
                ImageView previousButton = view.F;
                previousButton.setVisibility(previousVisibility);
                // With playlistSize 5, index 0 disables previous and enables next, and index 4
                // does the reverse; with size 1, index 0 disables both.
                boolean nextEnabled = currentIndex != playlistSize - 1;
                previousButton.setEnabled(currentIndex != 0);
                nextButton.setEnabled(nextEnabled);
                return;
            }
        }
    }

}
