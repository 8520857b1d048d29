package app.billing

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase

/** A step of a purchase as Billing.PurchaseListener hears it; each step names its product. */
sealed class BillingPurchaseFlow {
    abstract val product: InAppProduct

    /** The store holds the payment back (e.g. a cash payment still to come). */
    class Pending(override val product: InAppProduct) : BillingPurchaseFlow()

    /** Bought: the store's product with its purchase. */
    class Purchased(override val product: InAppProduct, val storeProduct: StoreProduct) : BillingPurchaseFlow()

    /** The purchase request ended without a purchase, for the reason given. */
    class BillingPurchaseRequest(override val product: InAppProduct, val billingResult: BillingProduct) :
        BillingPurchaseFlow()

    /** A purchase made earlier, found again. */
    class Restored(override val product: InAppProduct, val purchase: Purchase) : BillingPurchaseFlow()

    /** A purchase that no longer holds (refunded, or a subscription run out). */
    class Expired(override val product: InAppProduct) : BillingPurchaseFlow()
}

/** Why a purchase request ended without a purchase. */
sealed class BillingProduct {
    /** The user (or a restriction) called it off. */
    object Canceled : BillingProduct()

    /** The store refused or failed it. */
    class Failed(val message: String?) : BillingProduct()
}
