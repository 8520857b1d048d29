package billing.purchase

import com.ixtenix.felis.billing.core.BillingCore
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Callable reference to BillingCore.loadPurchaseHistoryRecords; the bound receiver must be a
 * BillingCore.
 */
public class LoadPurchaseHistoryRef(any: Any) : Function1<BillingResultListener, Unit>,
  FunctionReferenceImpl(1, any, BillingCore::class.java, "loadPurchaseHistoryRecords","loadPurchaseHistoryRecords(Lcom/ixtenix/felis/billing/core/BillingResultListener;)V",0) {
  override fun invoke(p0: BillingResultListener) {
    (receiver as BillingCore).loadPurchaseHistoryRecords(p0)
  }
}
