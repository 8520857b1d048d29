/*
 * Callable reference to BillingCore.verifyPurchase on a bound receiver, taking product details,
 * the purchase, an optional string and the callback for verification data.
 */
package billing.purchase

import com.ixtenix.felis.billing.core.BillingCore
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import kotlin.jvm.internal.FunctionReferenceImpl

internal class VerifyPurchaseRef(any: Any) : Function4<InAppProductDetails, InAppPurchase, String?,
    ResultCallback<com.ixtenix.felis.billing.api.Purchase.PurchaseVerificationData>, Any?>,
  FunctionReferenceImpl(4, any, BillingCore::class.java, "verifyPurchase","verifyPurchase(Lcom/ixtenix/felis/billing/core/domain/InAppProductDetails;Lcom/ixtenix/felis/billing/core/domain/InAppPurchase;Ljava/lang/String;Lcom/ixtenix/felis/billing/core/BillingResultListener;)V",0) {
  /**
   * Casts the receiver to BillingCore and forwards all four arguments; a null p2 is passed through
   * as null.
   */
  override fun invoke(p0: InAppProductDetails, p1: InAppPurchase, p2: String?, p3: ResultCallback<com.ixtenix.felis.billing.api.Purchase.PurchaseVerificationData>) {
    (receiver as BillingCore).verifyPurchase(p0, p1, p2, p3)
  }
}
