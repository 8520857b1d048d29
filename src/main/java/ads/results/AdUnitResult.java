/*
 * Wraps one ad adapter with its current state and timestamp. It starts READY with timestamp 0, and
 * its two state lists are taken from the adapter when it is built.
 */
package ads.results;

import androidx.annotation.NonNull;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import java.util.List;

public class AdUnitResult {

    public final AdAdapter adapter;

    public AdUnitState state;

    /**
     * States in which countPlayable treats this result as playable.
     */
    public List<AdUnitState> displayableStates;

    public List<AdUnitState> excludedStates;

    //timestamp of displayed result
    public long timestamp;

    public AdUnitResult(AdAdapter adaper) {
        this.adapter = adaper;
        this.state = AdUnitState.READY;
        this.displayableStates = adapter.getEvents();
        this.excludedStates = adapter.getTrackingEvents();
        this.timestamp = 0L;
    }

    @Override
    public @NonNull String toString(){
        return adapter.getAdUnitId() + " : " + state.name();
    }
}
