/*
 * Sorts purchase history records by purchase time, newest first.
 */
package app.billing5

import billing.purchase.PurchaseHistoryRecord
import java.util.Comparator

class ProductComparator<T> : Comparator<PurchaseHistoryRecord> {
    /**
     * Swapped arguments give the descending order.
     */
    override fun compare(left: PurchaseHistoryRecord, right: PurchaseHistoryRecord): Int =
        compareValues(right.product.purchaseTime, left.product.purchaseTime)

}
