/*
 * Pairs an ad adapter with its current state, starting at READY, and caches the adapter's ready
 * and expired state lists. Storage uses these lists to count active results and results per
 * network.
 */
package zendanex;

import androidx.annotation.NonNull;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import java.util.List;

public class AdUnitResult
{
    public final AdAdapter adapter;
    public AdUnitState state;
    public final List<AdUnitState> readyStates;
    public final List<AdUnitState> activeStates;
    public long updatedAt;

    public AdUnitResult(AdAdapter adapter) {
        this.adapter = adapter;
        this.state = AdUnitState.READY;
        this.readyStates = adapter.getReadyStates();
        this.activeStates = adapter.getExpiredStates();
        this.updatedAt = 0;
    }

    @Override
    @NonNull
    public final String toString() {
        return this.adapter.getProviderId() + " : " + this.state.name();
    }
}
