/*
 * Kind 0 converts an HTML string to plain text with Html.fromHtml and writes it into view.t's text
 * and content description; null gives empty text. Any other kind shows view.G when a Boolean is
 * true and hides it otherwise.
 */
package app.clicks;

import android.text.Html;
import android.widget.TextView;

import com.jwplayer.ui.views.CenterControlsView;

import androidx.lifecycle.Observer;

public final class CenterControlsTitleObserver implements Observer {

    public final int kind;
    public final CenterControlsView view;

    public CenterControlsTitleObserver(CenterControlsView view, int kind) {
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
                    text = Html.fromHtml(html).toString();
                }
                TextView titleView = this.view.t;
                titleView.setText(text);
                // The content description mirrors the displayed text, so both stay empty for null.
                String content = html != null ? Html.fromHtml(html).toString() : "";
                titleView.setContentDescription(content);
                return;
            }
            default:
                // Unboxing without a null check means a null value throws NullPointerException.
                boolean enabled = ((Boolean) value).booleanValue();
                int br = CenterControlsView.T;
                view.getClass();
                int visibility = 8;
                if (enabled) {
                    visibility = 0;
                }
                view.G.setVisibility(visibility);
                return;
        }
    }

}
