/*
 * Orders cached responses by bid price, highest first, by negating Double.compare.
 */
package io.bidmachine;

import java.util.Comparator;

public final class PriceComparator implements Comparator<CachedAdResponse> {

    @Override
    public int compare(CachedAdResponse o1, CachedAdResponse o2) {
        return -Double.compare(o1.bid.price, o2.bid.price);
    }

}
