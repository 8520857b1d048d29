/*
 * Wraps the BillingClient's callback-based calls in suspend functions that run on the injected
 * dispatcher. Each call completes a CompletableDeferred from its callback and then awaits it.
 * Purchases and history are fetched for "inapp" first and then "subs", and the two results are
 * joined; a non-zero response code throws SdkException. Acknowledge and consume share one retry
 * rule: code 2 with an "internal error" message gets one more attempt, code 8 is treated as
 * nothing to do, and any other non-zero code throws. Purchase queries also report their timing and
 * outcome to analytics.
 */
package billing.products

import android.os.SystemClock
import app.error.SdkException
import app.events2.SdkQueryPurchasesEvent
import app.billing2.ConsumeResult
import app.billing2.PurchasesResult
import app.factory.Analytics
import billing.purchase.InAppPurchase
import billing.purchase.PurchaseHistoryRecord
import billing2.reportBillingError
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import dagger.Lazy
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.Locale

class PurchaseRepositoryImpl(
    private val billingClient: Lazy<BillingClient>,
    private val analytics: Analytics,
    private val dispatcher: CoroutineDispatcher
) : PurchaseRepository {

    @Throws(SdkException::class)
    override suspend fun getPurchases(): List<Purchase> = withContext(dispatcher) {
        val inAppPurchases = queryPurchases("inapp")
        val subscriptionPurchases = queryPurchases("subs")

        ArrayList<Purchase>().apply {
            addAll(inAppPurchases)
            addAll(subscriptionPurchases)
        }
    }

    @Throws(SdkException::class)
    override suspend fun getPurchasedProducts(): List<PurchaseHistoryRecord> {
        return withContext(dispatcher) {
            // Every record of type "inapp" is tagged Consumable, and the returned list puts the
            // in-app records before the subscription records.
            val inAppProducts =
                queryPurchaseHistoryRecords(
                    productType = "inapp",
                    type = InAppProduct.InAppProductType.Consumable
                )

            val subscriptionProducts =
                queryPurchaseHistoryRecords(
                    productType = "subs",
                    type = InAppProduct.InAppProductType.Subscription
                )

            inAppProducts + subscriptionProducts
        }
    }

    override suspend fun acknowledgePurchase(purchaseToken: String) {
        val response = withContext(dispatcher) {
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()

            // There are two attempts, index 0 and 1. return@withContext leaves the whole block
            // with a value, while return@repeat only moves on to the next attempt. For example, if
            // code 2 "Internal error" comes back twice, the first result is retried and the second
            // is returned, which then throws below.
            repeat(2) { index ->
                val ack = CompletableDeferred<BillingResult>()

                billingClient.get().acknowledgePurchase(acknowledgePurchaseParams) { ack.complete(it) }

                val response = ack.await()
                return@withContext when {
                    response.responseCode == 8 -> {
                        // Item not owned: nothing to acknowledge.
                        null
                    }

                    // Retry once on an internal error
                    isInternalConsumeError(response) && index != 1 -> return@repeat
                    else -> response
                }
            }

            null
        } ?: return

        // 0: OK
        if (response.responseCode != 0) {
            throw SdkException("Acknowledging purchase failed with code: ${response.responseCode} (debugMessage: ${response.debugMessage})")
        }
    }

    @Throws(SdkException::class)
    override suspend fun consumePurchase(purchaseToken: String) {
        val response = withContext(dispatcher) {
            val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build()

            // This uses the same two-attempt scheme as acknowledgePurchase. Only index 0 can skip
            // ahead, so index 1 always produces a result.
            repeat(2) { i ->
                val consume = CompletableDeferred<ConsumeResult>()

                // The callback's token is kept in ConsumeResult, but only its billingResult is
                // checked below.
                billingClient.get().consumeAsync(consumeParams) { result, token -> consume.complete(ConsumeResult(result, token)) }

                val consumeResult = consume.await()
                return@withContext when {
                    consumeResult.billingResult.responseCode == 8 -> {
                        // The purchase token was not found for the given account.
                        null
                    }

                    // Retry once on an internal error
                    isInternalConsumeError(consumeResult.billingResult) && i != 1 -> {
                        return@repeat
                    }

                    else -> {
                        consumeResult
                    }
                }
            }

            null
        } ?: return

        // 0: OK
        if (response.billingResult.responseCode != 0) {
            throw SdkException(
                "Confirming purchase failed with code: ${response.billingResult.responseCode} (debugMessage: ${response.billingResult.debugMessage})",
            )
        }
    }

    private suspend fun queryPurchases(productType: String): List<Purchase> {
        // elapsedRealtime is monotonic, so the elapsedTime reported to analytics is not affected
        // by changes to the wall clock.
        val startTimestamp = SystemClock.elapsedRealtime()

        val queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(productType).build()

        val deferred = CompletableDeferred<PurchasesResult>()
        billingClient.get().queryPurchasesAsync(queryPurchasesParams) { result, purchases ->
            deferred.complete(PurchasesResult(result, purchases))
        }

        val queryResult = deferred.await()

        val result = queryResult.billingResult
        // 0: OK
        if (result.responseCode != 0) {
            // The analytics event receives this shorter text as errorCode. The thrown exception
            // carries the longer debugMessage built from it.
            val errorMessage = "Querying purchases failed (code: '${result.responseCode}', message: '${result.debugMessage}')"

            val debugMessage = buildString {
                append(errorMessage)
                append(" (debugMessage: ")
                append(result.debugMessage)
                append(")")
            }

            // Both the error report and the timing event are sent before the throw, so failed
            // queries still show up in analytics.
            analytics.reportBillingError("queryPurchases", result)

            val endTimestamp = SystemClock.elapsedRealtime()
            analytics.track(
                SdkQueryPurchasesEvent(
                    elapsedTime = endTimestamp - startTimestamp,
                    productType = productType,
                    success = false,
                    errorCode = errorMessage
                )
            )

            throw SdkException(debugMessage)
        }

        val endTimestamp = SystemClock.elapsedRealtime()
        analytics.track(
            SdkQueryPurchasesEvent(
                elapsedTime = endTimestamp - startTimestamp,
                productType = productType,
                success = true,
                errorCode = null
            )
        )

        return queryResult.purchasesList
    }

    private suspend fun queryPurchaseHistoryRecords(
        productType: String,
        type: InAppProduct.InAppProductType
    ): List<PurchaseHistoryRecord> {

        // A null records list from the callback becomes an empty list at the end of this block.
        return withContext(dispatcher) {
            val queryPurchaseHistoryParams = QueryPurchaseHistoryParams.newBuilder().setProductType(productType).build()

            val deferred = CompletableDeferred<Pair<BillingResult, List<com.android.billingclient.api.PurchaseHistoryRecord>?>>()

            billingClient.get().queryPurchaseHistoryAsync(queryPurchaseHistoryParams) { result, records ->
                deferred.complete(result to records)
            }

            val queryResult = deferred.await()
            val result = queryResult.first
            // 0: OK
            if (result.responseCode != 0) {
                throw SdkException(
                    "Querying purchase history records failed (code: '${result.responseCode}', message: '${result.debugMessage}')" +
                        " (debugMessage: ${result.debugMessage})",
                )
            }

            // Each record's originalJson is parsed to find its product ids. An array under
            // "productIds" is preferred, and a single "productId" is the fallback. For example,
            // {"productIds":["a","b"]} yields ["a","b"] and "a" is used. If neither key is
            // present, the list is empty and first() throws NoSuchElementException.
            queryResult.second?.map { record ->
                val json = JSONObject(record.originalJson)
                val productIds = buildList {
                    when {
                        // list of product ids
                        json.has("productIds") -> {
                            json.optJSONArray("productIds")?.let { array ->
                                repeat(array.length()) { m ->
                                    add(array.optString(m))
                                }
                            }
                        }

                        // single product id
                        json.has("productId") -> {
                            add(json.optString("productId"))
                        }
                    }
                }

                // Only the first product id and the type come from the record; the remaining
                // details are left blank or null.
                val productDetails = InAppProductDetails(
                    productIds.first(),
                    type,
                    "",
                    null,
                    null,
                    null,
                    null
                )

                PurchaseHistoryRecord(
                    product = productDetails,
                    purchase = InAppPurchase(
                        productId = productIds.first(),
                        transactionId = null,
                        token = json.optString(
                            "token",
                            json.optString("purchaseToken")
                        ),
                        state = com.ixtenix.felis.billing.api.Purchase.PurchaseState.Purchased,
                        restoredFromHistory = true
                    )
                )
            } ?: emptyList()
        }
    }

    /**
     * The match is case-insensitive, so "Internal Error occurred" counts. Locale.US keeps
     * lowercase() independent of the device locale. Only code 2 with this text triggers a retry.
     */
    private fun isInternalConsumeError(response: BillingResult): Boolean {
        return response.responseCode == 2 &&
            response.debugMessage.lowercase(Locale.US).contains("internal error")
    }
}
