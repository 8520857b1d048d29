/*
 * Handles a radio button being checked in the audio tracks submenu. It looks up the AudioTrack
 * mapped to the checked id and passes it to selectAudioTrack on the submenu's d field.
 */
package app.clicks;

import android.widget.RadioGroup;

import com.jwplayer.pub.api.media.audio.AudioTrack;
import com.jwplayer.ui.views.AudiotracksSubmenuView;

public final class AudioTrackCheckedListener implements RadioGroup.OnCheckedChangeListener {
	public final AudiotracksSubmenuView submenu;

	public AudioTrackCheckedListener(AudiotracksSubmenuView audiotracksSubmenuView) {
		this.submenu = audiotracksSubmenuView;
	}

	@Override
	public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		AudiotracksSubmenuView audiotracksSubmenuView = this.submenu;
		int ignored = AudiotracksSubmenuView.g;
		// Ids with no mapped track are ignored instead of passing null on, such as the -1 that
		// RadioGroup reports when its check is cleared.
		if (audiotracksSubmenuView.itemsById.containsKey(checkedId)) {
			audiotracksSubmenuView.d.selectAudioTrack((AudioTrack) audiotracksSubmenuView.itemsById.get(checkedId));
		}
	}
}
