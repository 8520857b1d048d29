/*
 * Holds the reward display's widgets and the config whose reward amount is shown, and formats
 * milliseconds as hours:minutes:seconds.
 */
package ixbenia.timer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenix.felis.core.config.domain.IxbeNiaConfig;

import java.util.Locale;

public class IxbeNiaViews {
    public final TextView rewardCountText;
    public final TextView timerText;
    public final ImageView iconView;
    public final View lockedView;
    public IxbeNiaConfig config;
    /**
     * Last rendered active state, null before the first render, so the first updateViews always
     * sets icons and visibility.
     */
    public Boolean activeState;

    public IxbeNiaViews(IxbeNiaConfig config, TextView rewardCountText, TextView timerText, ImageView iconView, View lockedView) {
        this.config = config;
        this.rewardCountText = rewardCountText;
        this.timerText = timerText;
        this.iconView = iconView;
        this.lockedView = lockedView;
    }

    public final String formatTime(long milliseconds) {
        // Partial seconds are dropped and hours are not wrapped: 3,725,400 ms gives 3725 s,
        // formatted "1:02:05".
        int seconds = (int) (milliseconds / 1000);
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int remainingSeconds = seconds % 60;
        return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, remainingSeconds);
    }
}
