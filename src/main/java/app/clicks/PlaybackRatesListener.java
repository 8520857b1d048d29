package app.clicks;

import android.widget.RadioGroup;

import com.jwplayer.ui.views.PlaybackRatesSubmenuView;

import app.player.ui.PlaybackRateMenu;

// Applies the playback rate checked in the playback rates submenu.

public final class PlaybackRatesListener implements RadioGroup.OnCheckedChangeListener {

    public final PlaybackRatesSubmenuView view;

    public PlaybackRatesListener(PlaybackRatesSubmenuView view) {
        this.view = view;
    }

    @Override
    public final void onCheckedChanged(RadioGroup _ignored, int checkedId) {
        PlaybackRatesSubmenuView submenu = this.view;
        int br = PlaybackRatesSubmenuView.h;
        // Ids missing from b are ignored, and reset is skipped for them too.
        if (submenu.b.containsKey(checkedId)) {
            PlaybackRateMenu controller = submenu.e;
            String rateName = (String) submenu.b.get(checkedId);
            controller.reset();
            // A null label only resets. Otherwise it must parse as a float, e.g. "1.5" gives 1.5f;
            // other text throws NumberFormatException.
            if (rateName != null) {
                float value = Float.parseFloat(rateName);
                controller.rateController.setRate(value);
                controller.rateText.setText(rateName);
            }
        }
    }

}
