/*
 * Reads, acknowledges and consumes Play Billing purchases, wrapping each callback-based client
 * call in a CompletableDeferred that the suspend function awaits. getPurchases runs the in-app
 * query and then the subscription query through queryPurchases, which times each call, tracks an
 * IapQueryPurchasesRequest event and throws CodedException on any non-OK code. acknowledgePurchase
 * and consumePurchase share one retry rule: ITEM_NOT_OWNED ends quietly, an internal
 * SERVICE_UNAVAILABLE error is retried once, and any other non-OK code throws.
 */
package app.billing4

import android.os.SystemClock
import app.appstate.IapQueryPurchasesRequest
import app.error.CodedException
import app.factory.Analytics
import app.reporting.BillingErrors
import billing.purchase.InAppPurchase
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import app.billing2.ConsumeResult
import com.android.billingclient.api.Purchase
import app.billing2.PurchasesResult
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import dagger.Lazy
import java.util.Locale

class PurchaseRepositoryImpl(
    private val billingClient: Lazy<BillingClient>,
    private val eventBus: Analytics,
    private val scope: CoroutineDispatcher,
) {
    /**
     * The match ignores case because the message is lowercased with Locale.US first; for example
     * SERVICE_UNAVAILABLE with "Internal Error occurred" matches, while the same text under
     * another code does not.
     */
    private fun BillingResult.isInternalConsumeError() =
        responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE &&
                debugMessage.lowercase(Locale.US).contains("internal error")

    private suspend fun queryPurchases(@BillingClient.ProductType productType: String): List<Purchase> {
        val startTime = SystemClock.elapsedRealtime()
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(productType)
            .build()
        val client = billingClient.get()
        val deferred = CompletableDeferred<PurchasesResult>()
        client.queryPurchasesAsync(params) { billingResult, purchases ->
            deferred.complete(PurchasesResult(billingResult, purchases))
        }
        val result = deferred.await()

        // Only OK returns the list; every other code is reported, tracked as a failure with the
        // elapsed time, then thrown as CodedException carrying that code.
        return if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            eventBus.track(
                IapQueryPurchasesRequest(
                    productType,
                    null,
                    SystemClock.elapsedRealtime() - startTime,
                    true,
                )
            )

            result.purchasesList
        } else {
            val message =
                "Querying purchases failed (code: '${result.billingResult.responseCode}', message: '${result.billingResult.debugMessage}')"
            BillingErrors.report(eventBus, "queryPurchases", result.billingResult)
            eventBus.track(
                IapQueryPurchasesRequest(
                    productType,
                    message,
                    SystemClock.elapsedRealtime() - startTime,
                    false,
                )
            )

            throw CodedException(
                result.billingResult.responseCode,
                "$message (debugMessage: ${result.billingResult.debugMessage})"
            )
        }
    }

    suspend fun getPurchases(): List<Purchase> {
        val purchases = mutableListOf<Purchase>()
        // In-app purchases come first in the combined list and subscriptions follow. The queries
        // run one after the other, so if either throws the caller gets no partial list.
        purchases.addAll(queryPurchases(ProductType.INAPP))
        purchases.addAll(queryPurchases(ProductType.SUBS))
        return purchases
    }

    suspend fun acknowledgePurchase(purchaseInfo: InAppPurchase) {
        // When custom converts to true, the method returns before any client call, so no
        // acknowledgement is sent.
        if (purchaseInfo.custom.toBoolean()) {
            return
        }

        // A null token fails here with IllegalArgumentException before any billing request.
        val purchaseToken = requireNotNull(purchaseInfo.token) { "Purchase token must be set" }
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()

        var retryCount = 0
        // At most two calls are made. Trace: the first call returns the internal error with
        // retryCount 0, so retryCount becomes 1 and the loop repeats. If the second call returns
        // it again, retryCount != 1 is false, and the non-OK branch throws.
        while (retryCount < 2) {
            val client = billingClient.get()
            val deferred = CompletableDeferred<BillingResult>()
            client.acknowledgePurchase(params) { deferred.complete(it) }
            val billingResult = deferred.await()

            when {
                // A purchase that is not owned is treated as finished, not as an error.
                billingResult.responseCode == BillingResponseCode.ITEM_NOT_OWNED -> {
                    return
                }

                billingResult.isInternalConsumeError() && retryCount != 1 -> {
                    // Retry once on an internal error
                    retryCount++
                    continue
                }

                billingResult.responseCode != BillingResponseCode.OK -> {
                    throw CodedException(
                        billingResult.responseCode,
                        "Acknowledging purchase failed with code: ${billingResult.responseCode} (debugMessage: ${billingResult.debugMessage})"
                    )
                }

                else -> return
            }
        }
    }

    suspend fun consumePurchase(purchaseToken: String?) {
        // requireNotNull throws IllegalArgumentException on null and smart-casts the parameter to
        // non-null, which lets it be passed to setPurchaseToken below.
        requireNotNull(purchaseToken) { "Purchase token must be set" }

        val params = ConsumeParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()

        var retryCount = 0
        while (retryCount < 2) {
            val client = billingClient.get()
            val deferred = CompletableDeferred<ConsumeResult>()
            // The callback's token is kept in ConsumeResult, but only its billingResult is read
            // below.
            client.consumeAsync(params) { billingResult, token ->
                deferred.complete(ConsumeResult(billingResult, token))
            }
            val consumeResult = deferred.await()

            val billingResult = consumeResult.billingResult
            when {
                billingResult.responseCode == BillingResponseCode.ITEM_NOT_OWNED -> {
                    return
                }

                // The retry happens only on the first attempt; a second internal error falls
                // through to the throw below, as in acknowledgePurchase.
                billingResult.isInternalConsumeError() && retryCount != 1 -> {
                    // Try to consume purchase again
                    retryCount++
                    continue
                }

                billingResult.responseCode != BillingResponseCode.OK -> {
                    throw CodedException(
                        billingResult.responseCode,
                        "Confirming purchase failed with code: ${billingResult.responseCode} (debugMessage: ${billingResult.debugMessage})"
                    )
                }

                else -> return
            }
        }
    }
}
