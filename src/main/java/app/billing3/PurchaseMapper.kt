/*
 * Builds the app's InAppPurchase from a billing-library Purchase by reading values from c under
 * the keys in Keys: the order id, the product ids, the raw purchase state and the token. The
 * signature is always null.
 */
package app.billing3

import android.text.TextUtils

import com.android.billingclient.api.Purchase

import com.ixtenix.felis.billing.api.Purchase.PurchaseState

import app.billing.InAppPurchase

fun Purchase.toPurchase(): InAppPurchase {
    // A missing or empty order id becomes null.
    val orderId = c.optString(Keys.JSON_KEY_ORDER_ID)
        .takeIf { !TextUtils.isEmpty(it) }
        ?.takeIf { it.length > 0 }

    // The productIds array takes priority. The single productId key is used only when the array
    // key is absent.
    val inAppProducts = mutableListOf<String>().apply {
        if (c.has(Keys.JSON_KEY_PRODUCT_IDS)) {
            val productIds = c.optJSONArray(Keys.JSON_KEY_PRODUCT_IDS)
            productIds?.let {
                for (i in 0 until productIds.length()) {
                    add(productIds.optString(i))
                }
            }
        } else if (c.has(Keys.JSON_KEY_PRODUCT_ID)) {
            add(c.optString(Keys.JSON_KEY_PRODUCT_ID))
        }
    }

    // When the state key is missing, the default is the library's PURCHASED constant.
    val purchaseState = c.optInt(Keys.JSON_KEY_PURCHASE_STATE,
        Purchase.PurchaseState.PURCHASED)
    // a raw state of 4 marks a pending purchase, anything else counts as purchased
    val inAppPurchaseState = if (purchaseState != 4) {
        PurchaseState.Purchased
    } else {
        PurchaseState.Pending
    }

    // first() throws NoSuchElementException when no product id was found, and only the first of
    // several ids is kept. The token prefers the "token" key and falls back to "purchaseToken".
    // isAcknowledged is true only for a purchased state with no order id.
    return InAppPurchase(
        productId = inAppProducts.first(),
        orderId = orderId,
        purchaseToken = c.optString(Keys.JSON_KEY_TOKEN,
            c.optString(Keys.JSON_KEY_PURCHASE_TOKEN)),
        purchaseState = inAppPurchaseState,
        isAcknowledged = orderId.isNullOrEmpty() && inAppPurchaseState == PurchaseState.Purchased,
        signature = null
    )
}


/**
 * Key names read from c by toPurchase.
 */
private object Keys {

    const val JSON_KEY_ORDER_ID = "orderId"
    const val JSON_KEY_PRODUCT_ID = "productId"
    const val JSON_KEY_PRODUCT_IDS = "productIds"
    const val JSON_KEY_PURCHASE_STATE = "purchaseState"
    const val JSON_KEY_PURCHASE_TOKEN = "purchaseToken"
    const val JSON_KEY_TOKEN = "token"
}
