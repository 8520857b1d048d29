/*
 * Adds up in shared preferences what is spent on one-off purchases. A listener registered at
 * construction adds the price of each priced, non-subscription Purchased event to the stored
 * total.
 */
package billing.purchase

import android.content.SharedPreferences
import androidx.core.content.edit
import billing.event.PurchaseEvent
import com.ixtenix.felis.billing.api.Billing

public class WastedSpendTracker(
  purchaseNotifier: PurchaseNotifier,
  sharedPreferencesInject: dagger.Lazy<SharedPreferences>
) : WasteTracker {
  public companion object {
    public const val INITIAL: Int = 0
  }

  /**
   * Preferences are fetched from the injected Lazy only on first use.
   */
  private val sharedPreferences by lazy { sharedPreferencesInject.get() }

  init {
    purchaseNotifier.addListener(object : Billing.PurchaseListener {
      override fun onPurchaseUpdated(update: PurchaseEvent) {
        if (update is PurchaseEvent.Purchased && !update.productDetails.isSubscription) {
          val price = update.purchase.price
          if (price != null) {
            updateCurrentWasted(price.toDouble())
          }
        }
      }
    })
  }

  private fun updateCurrentWasted(amount: Double) {
    sharedPreferences.edit {
      val current: Float = sharedPreferences.getFloat("PurchaseGuard.wasted", 0.0F)
      // The total is stored as a Float, so 4.99 plus a 0.99 purchase is written as about 5.98.
      putFloat("PurchaseGuard.wasted", current + amount.toFloat())
    }
  }
}
