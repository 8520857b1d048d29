package formats;

import com.ixtenix.inventory.api.core.AdUnits;

import ad.adapters.AdFormatInfo;
import app.ads.callbacks.AdEventListener;
import listeners.AdShownListener;

/**
 * An ad format of one ad unit that the ad event tracker reports shown ads to: its show tracker and
 * the app's shown listener (may be null).
 */
public abstract class ManagedAdFormat implements AdFormatInfo {
    public AdEventListener showTracker;
    public AdShownListener shownListener;

    public abstract AdUnits getAdUnits();
}
