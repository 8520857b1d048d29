/*
 * On resume it refreshes stored purchases from freshly loaded products if products are loaded and
 * no purchase is in flight. Once billing has started, it schedules one delayed check for the
 * product the notifier still waits on, then clears the purchase-in-progress flag.
 */
package billing.purchase

import androidx.lifecycle.Lifecycle
import billing.coroutines.ContinuationResultListener
import com.ixtenix.felis.billing.core.BillingCore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/** Work that [BillingCore] launches when the app resumes. */
public class AppResumeCoroutine(private val core: BillingCore) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope): Unit {
    val state: Lifecycle.State? = core.getCurrentActivity()?.lifecycle?.currentState
    if(state?.isAtLeast(Lifecycle.State.RESUMED) != true) {
      return
    }
    // Failures in the refresh are swallowed, so the pending-purchase check below still runs.
    runCatching {
      if(!core.purchaseInProgress && core.productsLoaded) {
        val invalidate: Boolean = suspendCancellableCoroutine { cont ->
          val listener = ContinuationResultListener(cont)
          try {
            // Products are never reported as stale here.
            listener.onSuccess(false)
          } catch (e: Throwable) {
            // The failure makes the suspension throw, and runCatching absorbs it.
            cont.resumeWith(Result.failure(e))
          }
        }
        if(invalidate) {
          core.invalidateProducts()
          // This return leaves invoke itself, which skips both the pending check and the flag
          // reset.
          return
        }
        core.purchaseRepository.updatePurchases(core.productRepository.loadProducts())
      }
    }
    if(core.started.get() && core.pendingPurchaseCheck == null) {
      val notifier: PurchaseNotifier = core.purchaseNotifier
      val productId: String? = notifier.pendingProductId
      if(productId != null) {
        val check: PendingPurchaseCheck = PendingPurchaseCheck(core, notifier, productId)
        // A purchase still marked in progress gets 10000 ms, otherwise 1000 ms.
        val delay: Long = if(core.purchaseInProgress) 10000L else 1000L
        core.getMainHandler().postDelayed(check, delay)
        core.pendingPurchaseCheck = check
      }
    }
    core.purchaseInProgress = false
  }
}
