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
        // Ids missing from itemsById are ignored, and the hide is skipped for them too.
        if (submenu.itemsById.containsKey(checkedId)) {
            PlaybackRateMenu controller = submenu.e;
            String rateName = (String) submenu.itemsById.get(checkedId);
            controller.scheduleControlsHide();
            // A null label only resets. Otherwise it must parse as a float, e.g. "1.5" gives 1.5f;
            // other text throws NumberFormatException.
            if (rateName != null) {
                float value = Float.parseFloat(rateName);
                controller.rateController.setPlaybackRate(value);
                controller.selectedTrack.setValue(rateName);
            }
        }
    }

}
