package query;

import ads.results.AdUnitResult;
import ads.sorting.ResultQuery;

/**
 * Orders results by rank: the higher state priority first (a banner on screen, DISPLAYED or ENDING,
 * ahead of a READY one; COMPLETED and EXPIRED last), then the better-paying one (the adapter's
 * price, else its bid price, else its eCPM).
 */
public class BestRankQuery<T extends AdUnitResult> implements ResultQuery {
    @Override
    public int compare(AdUnitResult first, AdUnitResult second) {
        int byState = Integer.compare(second.state.priority, first.state.priority);
        return byState != 0 ? byState : Double.compare(rank(second), rank(first));
    }

    private static double rank(AdUnitResult result) {
        Double price = result.adapter.getPrice();
        if (price == null) price = result.adapter.getBidPrice();
        if (price == null) price = result.adapter.getEcpm();
        return price == null ? 0.0 : price;
    }
}
