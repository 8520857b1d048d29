/*
 * Handles a caption radio button being checked. It looks up the Caption for the checked id,
 * reschedules hiding of the controls, then asks the captions renderer to select that caption's
 * position in the presenter's current track list.
 */
package app.clicks;

import android.widget.RadioGroup;

import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.ui.views.CaptionsSubmenuView;

import java.util.List;

import app.player.ui.CaptionsPresenter;

public final class CaptionsCheckedListener implements RadioGroup.OnCheckedChangeListener {
	public final CaptionsSubmenuView submenu;

	public CaptionsCheckedListener(CaptionsSubmenuView captionsSubmenuView) {
		this.submenu = captionsSubmenuView;
	}

	@Override
	public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		CaptionsSubmenuView captionsSubmenuView = this.submenu;
		CaptionsPresenter captionsPresenter = captionsSubmenuView.d;
		Caption caption = (Caption) captionsSubmenuView.itemsById.get(checkedId);
		// The hide timer is rescheduled even when the id maps to no caption.
		captionsPresenter.scheduleControlsHide();
		List<Caption> list = captionsPresenter.trackList.getValue();
		if (!(caption == null || list == null)) {
			// indexOf returns -1 for a caption no longer in the list, and Math.max turns that into
			// 0, so the first track is selected instead.
			captionsPresenter.captionsRenderer.selectSubtitleTrack(Math.max(0, list.indexOf(caption)));
		}
	}
}
