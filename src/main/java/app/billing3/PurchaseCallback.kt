/*
 * Declares the callback that receives a purchase and reports its verification data through a
 * ResultCallback.
 */
package app.billing3

import app.billing.verify.PurchaseInfo
import app.billing5.ResultCallback
import com.ixtenix.felis.billing.api.Purchase

interface PurchaseCallback {
    fun onPurchaseResult(purchase: PurchaseInfo, callback: ResultCallback<Purchase.PurchaseVerificationData>)
}
