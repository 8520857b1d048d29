/*
 * Lazily created singleton around a one-stream SoundPool. playSound plays the stored soundId only
 * when the sound-effects resource flag is on and the soundEnabled preference allows it.
 */
package quatatix;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.preference.PreferenceManager;

import com.ixtenix.talkingtomtimerush.R;

import org.slf4j.Marker;

public class SoundManager {
	public SoundPool soundPool;
	public static SoundManager instance;
	public int soundId;

	public SoundManager() {
		// At most one sound plays at a time.
		soundPool = new SoundPool.Builder().setMaxStreams(1).build();
	}

	public static synchronized SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}

		return instance;
	}

	/**
	 * Plays the sound from sound pool.
	 */
	public void playSound(Context context) {
		if (context.getResources().getBoolean(R.bool.enable_sound_effects)) {
			Marker logMarker = IxbeNiaUtils.logMarker;
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			boolean soundEnabled = prefs == null || prefs.getBoolean("soundEnabled", true); // true is default!

			if (soundEnabled) {
				// Half volume on both channels, priority 0, no loop, normal rate.
				soundPool.play(soundId, 0.5f, 0.5f, 0, 0, 1.0f);
			}
		}
	}
}
