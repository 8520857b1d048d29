package billing.purchase

import com.ixtenix.felis.billing.core.BillingCore
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Callable reference to BillingCore.loadProductDetails; the bound receiver must be a BillingCore.
 */
public class LoadProductDetailsRef(any: Any) : Function2<List<*>, BillingResultListener, Unit>,
  FunctionReferenceImpl(2, any, BillingCore::class.java, "loadProductDetails","loadProductDetails(Ljava/util/List;Lcom/ixtenix/felis/billing/core/BillingResultListener;)V",0) {
  override fun invoke(p0: List<*>, p1: BillingResultListener) {
    (receiver as BillingCore).loadProductDetails(p0, p1)
  }
}
