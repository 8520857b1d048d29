/*
 * Callable reference to BillingCore.loadProductDetails on a bound receiver, taking the products
 * and the callback for their details.
 */
package billing.purchase

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.BillingCore
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import kotlin.jvm.internal.FunctionReferenceImpl

internal class LoadProductDetailsRef(any: Any) : Function2<List<InAppProduct>, ResultCallback<List<InAppProductDetails>>, Any?>,
  FunctionReferenceImpl(2, any, BillingCore::class.java, "loadProductDetails","loadProductDetails(Ljava/util/List;Lcom/ixtenix/felis/billing/core/BillingResultListener;)V",0) {
  /**
   * Forwards both arguments to the receiver cast as BillingCore.
   */
  override fun invoke(p0: List<InAppProduct>, p1: ResultCallback<List<InAppProductDetails>>) {
    (receiver as BillingCore).loadProductDetails(p0, p1)
  }
}
