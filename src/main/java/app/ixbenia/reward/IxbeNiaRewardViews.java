/*
 * Bundles the reward icon's views and config for IxbeNiaRewardTimer to render into, along with a
 * cached last-rendered ready state and a duration formatter.
 */
package app.ixbenia.reward;

import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenix.felis.core.config.domain.IxbeNiaConfig;
import com.ixtenix.felis.ixbenia.ui.views.OutlineTextView;

import java.util.Locale;

public final class IxbeNiaRewardViews {

    public final IxbeNiaConfig config;
    public final TextView rewardCountView;
    public final TextView timeView;
    public final ImageView iconView;
    public final OutlineTextView rewardBadge;
    /**
     * Null until the first render, so the first updateViews with these views always applies the
     * full icon and visibility setup.
     */
    public Boolean rewardActive;

    public IxbeNiaRewardViews(
        IxbeNiaConfig config,
        TextView rewardCountView,
        TextView timeView,
        ImageView iconView,
        OutlineTextView rewardBadge) {
        this.config = config;
        this.rewardCountView = rewardCountView;
        this.timeView = timeView;
        this.iconView = iconView;
        this.rewardBadge = rewardBadge;
    }

    /**
     * Truncates to whole seconds, then splits them into hours, minutes and seconds: 5,400,000 ms
     * becomes 5400 s, shown as 1:30:00. Hours do not wrap, so 90,000,000 ms shows 25:00:00.
     */
    public static String formatDuration(long durationMs) {
        int duration = (int) (durationMs / 1000);
        int h = duration / 3600;
        int m = (duration % 3600) / 60;
        int s = duration % 60;
        return String.format(Locale.getDefault(), "%d:%02d:%02d", h, m, s);
    }
}
