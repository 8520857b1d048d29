package billing.verification

import app.billing.verify.ReceiptVerificationApi
import billing.PurchaseRecord
import billing.purchase.ResultCallback
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import signing.SignatureType

/**
 * Checks a purchase's receipt with the app's backend (POST /rest/receipts/v2/users, signed with
 * the purchase signing magic); the backend's answer says whether the purchase is valid. The
 * listener hears the result, or the failure of the request (a request that can't be signed is
 * not sent and fails).
 */
internal class VerificationRepository(
    private val api: ReceiptVerificationApi,
    private val commonQueryParams: CommonQueryParamsProvider,
    private val appId: String,
    private val scope: CoroutineScope,
) {
    fun verify(record: PurchaseRecord, listener: ResultCallback<Purchase.PurchaseVerificationData>) {
        scope.launch {
            val details = record.productDetails
            val purchase = record.purchaseInfo
            val result = runCatching {
                val params = commonQueryParams.generateParams(null) + commonQueryParams.generateSignatureParams(SignatureType.Iap)
                val body = JSONObject()
                    .put("appId", appId)
                    .put("productId", purchase.productId)
                    .put("token", purchase.token)
                    .put("orderId", purchase.transactionId)
                    .put("productType", if (details.productType == InAppProduct.InAppProductType.Subscription) "subscription" else "oneTimePurchase")
                    .put("price", details.amount)
                    .put("currency", details.currencyCode)
                    .put("country", record.country)
                    .put("restored", purchase.restoredFromHistory)
                api.verifyReceipt(body.toString().toRequestBody("application/json".toMediaType()), params.mapValues { it.value.toString() })
            }
            result.onSuccess { response ->
                // The store's price wins; the receipt's price stands in when the store gave none.
                val receipt = response.verificationData?.receipt
                val price = details.amount ?: receipt?.price
                val currency = details.currencyCode ?: receipt?.currency
                listener.onSuccess(
                    VerificationResult(
                        response.responseCode == 200,
                        if (price != null && currency != null) ReceiptPrice(price, currency) else null,
                    )
                )
            }.onFailure {
                listener.onError(it)
            }
        }
    }

    private data class VerificationResult(
        override val isValid: Boolean,
        override val purchasePrice: Purchase.PurchasePrice?,
    ) : Purchase.PurchaseVerificationData

    private data class ReceiptPrice(override val price: Double, private val currency: String) : Purchase.PurchasePrice {
        override fun currency() = currency
    }
}
