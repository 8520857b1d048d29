/*
 * Callable reference to BillingCore.loadPurchaseHistoryRecords on a bound receiver, taking only
 * the callback that receives the records.
 */
package billing.purchase

import com.ixtenix.felis.billing.core.BillingCore
import kotlin.jvm.internal.FunctionReferenceImpl

internal class LoadPurchaseHistoryRef(any: Any) : Function1<ResultCallback<List<PurchaseHistoryRecord>>, Any?>,
  FunctionReferenceImpl(1, any, BillingCore::class.java, "loadPurchaseHistoryRecords","loadPurchaseHistoryRecords(Lcom/ixtenix/felis/billing/core/BillingResultListener;)V",0) {
  /**
   * Casts the receiver to BillingCore and forwards the callback.
   */
  override fun invoke(p0: ResultCallback<List<PurchaseHistoryRecord>>) {
    (receiver as BillingCore).loadPurchaseHistoryRecords(p0)
  }
}
