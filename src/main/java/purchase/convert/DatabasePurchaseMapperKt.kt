package purchase.convert

import app.purchase.PurchaseState
import app.purchase.VerificationState
import billing.purchase.InAppPurchase
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.api.Purchase as OutfitPurchase

/**
 * Without a stored row, id is 0 and the state is Unverified. The payload (the store type of another
 * version) is the stored one, else [defaultAppStoreType].
 */
fun InAppPurchase.mapToPurchase(defaultAppStoreType: String?, purchase: Purchase? = null): Purchase =
    Purchase(
        id = purchase?.id ?: 0L,
        productId = productId,
        token = purchaseToken,
        transactionId = transactionId,
        payload = purchase?.payload ?: defaultAppStoreType,
        processorState = when (val state = purchase?.state) {
            // A stored state beyond BuyPending is kept, so it never reverts. Otherwise the
            // incoming status decides between BuyPending and BuyCompleted.
            null, PurchaseState.BuyPending -> if (this.state == OutfitPurchase.PurchaseState.Pending) PurchaseState.BuyPending else PurchaseState.BuyCompleted
            else -> state
        },
        verificationState = purchase?.verificationState ?: VerificationState.Unverified,
        verificationData = purchase?.verificationData,
        isPending = this.state == OutfitPurchase.PurchaseState.Pending,
        category = purchase?.category,
        productType = purchase?.productType,
    )
