/*
 * Contract for a store of ad unit results: adding and removing, counting by state or network,
 * expiring by request time and provider, and returning request-sorted results.
 */
package zendanex;

import androidx.annotation.Nullable;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import java.util.ArrayList;

public interface AdUnitStorage {
    int countActive();

    int countForNetwork(AdAdapter adapter);

    int countReady();

    @Nullable
    ArrayList getSortedResults(app.ads.request.AdRequest2 adRequest2);

    void remove(AdUnitResult adUnitResult);

    void addAdapter(AdAdapter adapter);

    void addResult(AdUnitResult adUnitResult);

    void onResultChanged(AdUnitResult adUnitResult);

    void expire(long j, String str);

    AdUnitResult firstResult(app.ads.request.AdRequest2 adRequest2);
}
