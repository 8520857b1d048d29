/*
 * Turns an elapsed time into a display state, using two limits read from the wrapped banner
 * adapter, and stores both the time and the state in the inherited result fields.
 */
package app.ads.display;

import ads.results.AdUnitResult;
import ads.results.AdUnitState;

import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter;

public class BannerTimeTracker extends AdUnitResult {
    public BannerTimeTracker(BannerAdAdapter adapter) {
        super(adapter);
    }

    public long getEndingThreshold() {
        return ((BannerAdAdapter) this.adapter).getLoadTimeoutMillis();
    }

    public long getDisplayedThreshold() {
        return ((BannerAdAdapter) this.adapter).getRefreshIntervalMillis();
    }

    public void updatePosition(long time) {
        this.timestamp = time;
        // The refresh interval is checked first, then the load timeout. For example, with limits
        // of 30000 and 60000, a time of 45000 fails the first test and passes the second, so the
        // state is ENDING.
        this.state = time < getDisplayedThreshold() ? AdUnitState.DISPLAYED : time < getEndingThreshold() ? AdUnitState.ENDING : AdUnitState.COMPLETED;
    }
}
