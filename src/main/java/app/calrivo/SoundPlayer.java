/*
 * Lazily created singleton around a one-stream SoundPool that plays its stored sound id when sound
 * effects are enabled both in resources and in the user's preferences.
 */
package app.calrivo;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.preference.PreferenceManager;

import com.ixtenix.talkingtomtimerush.R;

public final class SoundPlayer {
    public static SoundPlayer instance;
    public SoundPool soundPool;
    public int soundId;

    /**
     * Synchronized so concurrent first calls create only one pool. soundId is not set here and
     * stays 0 unless a caller assigns it.
     */
    public static synchronized SoundPlayer getInstance() {
        if (instance == null) {
            SoundPlayer player = new SoundPlayer();
            player.soundPool = new SoundPool.Builder().setMaxStreams(1).build();
            instance = player;
        }
        return instance;
    }

    public final void playIfEnabled(Context context) {
        if (context.getResources().getBoolean(R.bool.enable_sound_effects)) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // A null preferences object or a missing soundEnabled key counts as enabled. Playback
            // is at half volume on both channels, with no loop and normal rate.
            if (preferences != null ? preferences.getBoolean("soundEnabled", true) : true) {
                this.soundPool.play(this.soundId, 0.5f, 0.5f, 0, 0, 1.0f);
            }
        }
    }
}
