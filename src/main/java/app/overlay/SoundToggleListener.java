/*
 * Click handler that flips the overlay's muted flag, swaps the button icon and reports the new
 * state to the overlay's click callback.
 */
package app.overlay;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ixtenix.talkingtomtimerush.R;

public final class SoundToggleListener implements android.view.View.OnClickListener {

    public final SoundToggleOverlay soundController;
    public final Activity activity;

    public SoundToggleListener(SoundToggleOverlay soundController, Activity activity) {
        this.soundController = soundController;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SoundToggleOverlay overlay = soundController;
        boolean muted = overlay.muted;
        overlay.muted = !muted;

        // The icon is chosen from the old value: if sound was muted, the click unmutes it and
        // shows the sound-on drawable, otherwise it shows the sound-off drawable.
        int icon = muted
                ? R.drawable.navidad_renderer_sound_on
                : R.drawable.navidad_renderer_sound_off;
        Drawable drawable = androidx.core.content.ContextCompat.getDrawable(activity, icon);
        overlay.soundButton.setImageDrawable(drawable);
        overlay.clickCallback.onSoundChanged(overlay.muted);
    }
}
