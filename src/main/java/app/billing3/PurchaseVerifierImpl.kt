/*
 * Sends a purchase to a receipt-verification endpoint and reports the outcome through a callback.
 * onPurchaseResult launches a coroutine on the injected scope and returns at once. The coroutine
 * builds signature headers, assembles a VerificationBody from the purchase info and its product
 * details, serializes it to JSON, optionally nests two extra JSON fields, and posts it through
 * ReceiptVerificationApi. A returned response is turned into PurchaseVerificationDataImpl for
 * onSuccess. An exception thrown while building or sending goes to onError.
 */
package app.billing3

import advertising.info.EnvironmentInfo
import app.billing.verify.PurchaseInfo
import app.billing.verify.ReceiptVerificationApi
import app.billing5.BillingLogHolder
import app.billing5.ResultCallback
import app.net.JsonCodec
import app.util4.toStringValueMap
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.core.domain.PurchasePriceImpl
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import com.ixtenix.felis.billing.core.verification.VerificationBody
import com.ixtenix.felis.billing.core.verification.VerificationProductType
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import signing.SignatureType

class PurchaseVerifierImpl(
    private val jsonParser: JsonCodec,
    private val api: ReceiptVerificationApi,
    private val commonQueryParamsProvider: CommonQueryParamsProvider,
    private val environmentInfo: EnvironmentInfo,
    private val scope: CoroutineScope,
) : PurchaseCallback {

    override fun onPurchaseResult(
        info: PurchaseInfo,
        listener: ResultCallback<Purchase.PurchaseVerificationData>,
    ) {

        scope.launch {
            // The signature and header map are built outside runCatching, so an exception here
            // ends the coroutine without calling either listener method.
            val signature = commonQueryParamsProvider.generateSignatureParams(SignatureType.Iap)
            val commonParams = signature.toStringValueMap()
            val skuDetails = info.productDetails
            // The fallback price is used only when price is null; if both are null, the body's
            // price is null and the final price must come from the receipt.
            val price = skuDetails.price ?: skuDetails.fallbackPrice
            val currency = skuDetails.currencyCode
            val result = runCatching {
                val verificationBody = VerificationBody(
                    environmentInfo.getAppId(),
                    info.purchaseSource.isPromotional,
                    System.currentTimeMillis(),
                    info.purchaseSource.token,
                    info.purchaseSource.productId,
                    when (skuDetails.productType) {
                        // Both one-time product kinds map to ONE_TIME_PURCHASE; the when has no
                        // else branch, so it must list every product type.
                        InAppProduct.InAppProductType.Consumable, InAppProduct.InAppProductType.NonConsumable -> VerificationProductType.ONE_TIME_PURCHASE
                        InAppProduct.InAppProductType.Subscription -> VerificationProductType.SUBSCRIPTION
                    },
                    skuDetails.removesAds,
                    info.os,
                    price?.toString(),
                    skuDetails.priceFormatted ?: skuDetails.fallbackPriceFormatted,
                    currency,
                    info.signature,
                    info.purchaseToken,
                    info.purchaseSource.restoredFromHistory,
                )
                // The body is serialized by the codec and then parsed back into a JSONObject so
                // that extra keys can be added to it.
                val json = JSONObject(jsonParser.toJson(VerificationBody::class.java, verificationBody))
                // A field that cannot be parsed is left out of the body.
                runCatching {
                    // orderId must itself be a JSON object string; if it is not, JSONObject
                    // throws, the inner runCatching absorbs the error, and the request is still
                    // sent.
                    info.orderId?.let {
                        json.put("d", JSONObject(it))
                    }
                }.onFailure {
                    BillingLogHolder.logger
                }
                runCatching {
                    info.developerPayload?.let {
                        json.put("stD", JSONObject(it))
                    }
                }.onFailure {
                    BillingLogHolder.logger
                }
                api.verifyReceipt(
                    body = json.toString().toRequestBody("application/json".toMediaType()),
                    headers = commonParams,
                )
            }
            // Any exception from building the body or from the API call lands in result, which
            // holds either a value or an exception.
            val response = result.getOrNull()
            if (response != null) {
                // The product-details price wins only when both price and currency are known. For
                // example, price 4.99 with a null currency falls through to the receipt, which is
                // used only if it has both fields; otherwise purchasePrice is null.
                val purchasePrice = if (price != null && currency != null) PurchasePriceImpl(price, currency)
                else response.data?.receipt?.let {
                    val priceCurrency = it.currency
                    val receiptPrice = it.price
                    if (priceCurrency != null && receiptPrice != null) {
                        PurchasePriceImpl(receiptPrice, priceCurrency)
                    } else null
                }
                // The verified flag is true only for status 200, yet any non-null response goes to
                // onSuccess.
                listener.onSuccess(
                    PurchaseVerificationDataImpl(
                        response.statusCode == 200,
                        purchasePrice,
                        if (skuDetails.productType == InAppProduct.InAppProductType.Subscription) {
                            // An expiry time is reported only for subscriptions; one-time products
                            // get null.
                            response.data?.purchaseInfo?.expiryTimeMillis
                        } else null
                    )
                )

            }
            // onError runs only on failure, so success and error never both fire; if the API
            // returns null without throwing, neither callback is called.
            result.exceptionOrNull()?.let {
                listener.onError(it)
            }
        }
    }
}
