package app.billing

/** Why a purchase ended without a purchase (BillingCore.onPurchaseError; analytics' OnBuyFailedEvent). */
sealed class PurchaseFailReason {
    /** Sent along with the reason to analytics; none of the reasons carries one. */
    open val code: String? get() = null

    /** The user called the purchase off in the store. */
    object Canceled : PurchaseFailReason()

    /** The purchase failed, for the reason thrown. */
    open class Failure(val throwable: Throwable) : PurchaseFailReason()

    /** The store's flow could not be opened or answered with an error. */
    class Error(throwable: Throwable) : Failure(throwable)

    /** No answer came from the store in time. */
    class Timeout(throwable: Throwable) : Failure(throwable)
}
