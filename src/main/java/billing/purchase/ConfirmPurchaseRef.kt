/*
 * Callable reference to BillingCore.confirmPurchase on a bound receiver, usable where a
 * three-argument function is expected.
 */
package billing.purchase

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.BillingCore
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ConfirmPurchaseRef(any: Any) : Function3<InAppProduct, InAppPurchase, ResultCallback<Unit>,
    Any?>,
  FunctionReferenceImpl(3, any, BillingCore::class.java, "confirmPurchase","confirmPurchase(Lcom/ixtenix/felis/billing/api/InAppProduct;Lcom/ixtenix/felis/billing/core/domain/InAppPurchase;Lcom/ixtenix/felis/billing/core/BillingResultListener;)V",0) {
  /**
   * Casts the bound receiver to BillingCore and forwards all three arguments unchanged; a receiver
   * of any other type throws.
   */
  override fun invoke(p0: InAppProduct, p1: InAppPurchase, p2: ResultCallback<Unit>) {
    (receiver as BillingCore).confirmPurchase(p0, p1, p2)
  }
}
