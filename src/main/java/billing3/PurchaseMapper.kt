/*
 * Builds an InAppPurchase by parsing the purchase's original JSON, reading either the productIds
 * array or a single productId field and collapsing the raw state to Pending or Purchased.
 */
package billing3

import android.text.TextUtils
import billing.purchase.InAppPurchase
import org.json.JSONObject

fun com.android.billingclient.api.Purchase.toPurchase(): InAppPurchase {
    val jsonObject = JSONObject(originalJson)
    // A missing or empty orderId becomes null.
    val orderId = jsonObject
        .optString("orderId")
        .takeIf { !TextUtils.isEmpty(it) }
        ?.takeIf { it.isNotEmpty() }

    var productIds = ArrayList<String>()

    if (jsonObject.has("productIds")) {
        val productIdsArray = jsonObject.optJSONArray("productIds")
        if (productIdsArray != null) {
            val productIdsLength: Int = productIdsArray.length()
            for (index in 0 until productIdsLength) {
                productIds.add(productIdsArray.optString(index))
            }
        }
    } else if (jsonObject.has("productId")) {
        productIds.add(jsonObject.optString("productId"))
    }
    // Throws NullPointerException if neither key yields an id; with several ids only the first is
    // kept.
    val productId = productIds.firstOrNull()!!
    // 4 is the raw purchase state of a pending purchase
    val state: com.ixtenix.felis.billing.api.Purchase.PurchaseState =
        if (jsonObject.optInt(
                "purchaseState",
                com.android.billingclient.api.Purchase.PurchaseState.PURCHASED,
            ) != 4
        ) {
            com.ixtenix.felis.billing.api.Purchase.PurchaseState.Purchased
        } else {
            com.ixtenix.felis.billing.api.Purchase.PurchaseState.Pending
        }

    // A purchased entry without an order ID is flagged promotional, and originalType holds the
    // acknowledged flag as text, defaulting to true; the token falls back to purchaseToken when no
    // token key exists.
    return InAppPurchase(
        productId = productId,
        transactionId = orderId,
        token = jsonObject.optString("token", jsonObject.optString("purchaseToken")),
        state = state,
        isPromotional = (orderId == null && state ==
                com.ixtenix.felis.billing.api.Purchase.PurchaseState.Purchased),
        originalType =
            jsonObject
                .optBoolean("acknowledged", true)
                .toString(),
        isClosed = false,
    )
}
