package purchase.convert

import app.purchase.PurchaseState
import app.purchase.VerificationState
import billing.InAppPurchase
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.api.Purchase as OutfitPurchase

/**
 * Without a stored row, id is 0 and the state is Unverified.
 */
fun InAppPurchase.mapToPurchase(defaultAppStoreType: String?, purchase: Purchase? = null): Purchase =
    Purchase(
        id = purchase?.id ?: 0L,
        productId = productId,
        purchaseToken = purchaseToken,
        orderId = orderId,
        appStoreType = purchase?.appStoreType ?: defaultAppStoreType,
        state = when (val state = purchase?.state) {
            // A stored state beyond BuyPending is kept, so it never reverts. Otherwise the
            // incoming status decides between BuyPending and BuyCompleted.
            null, PurchaseState.BuyPending -> if (status == OutfitPurchase.Status.Pending) PurchaseState.BuyPending else PurchaseState.BuyCompleted
            else -> state
        },
        verificationState = purchase?.verificationState ?: VerificationState.Unverified,
        verificationData = purchase?.verificationData,
        isConsumable = isConsumable,
        experimentConfig = experimentConfig
    )
