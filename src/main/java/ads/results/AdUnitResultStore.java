/*
 * Contract for a store of ad results: adding adapters, counting by several criteria, expiring by
 * request, and reading results in query order.
 */
package ads.results;

import androidx.annotation.Nullable;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import java.util.List;

import ads.sorting.ResultQuery;

public interface AdUnitResultStore {

    void addResult(AdAdapter adapter);

    void onResultDisplayed(AdUnitResult result);

    int countMatchingAdapter(AdAdapter adapter);

    int countByState(AdUnitState state);

    int countPlayable();

    void expireResults(long requestId, String adUnitId);

    AdUnitResult getFirstResult(ResultQuery customComparator);

    /**
     * May return null rather than an empty list.
     */
    @Nullable
    List<AdUnitResult> getSortedResults(ResultQuery customComparator);

}
