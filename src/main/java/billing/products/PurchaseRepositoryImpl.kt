package billing.products

import android.os.SystemClock
import app.error.SdkException
import app.events2.SdkQueryPurchasesEvent
import billing2.reportBillingError
import com.android.billingclient.api.Purchase
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import d5.a0_2
import d5.c0_2
import d5.f0_2
import d5.g0_2
import d5.n_2
import engine.Analytics
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import purchases.InAppPurchase
import purchases.InAppPurchaseRecord
import java.util.Locale

/**
 * Each call fetches the client through billingClient.get() rather than holding one instance.
 */
class PurchaseRepositoryImpl(
    private val billingClient: hv.a_2<d5.d_2>,
    private val analytics: Analytics,
    private val dispatcher: CoroutineDispatcher
) : PurchaseRepository {

    @Throws(SdkException::class)
    override suspend fun getPurchases(): List<Purchase> = withContext(dispatcher) {
        // The queries run in sequence, inapp first, so in-app purchases precede subscriptions in
        // the result. Either failure aborts the call.
        val inAppPurchases = queryPurchases("inapp")
        val subscriptionPurchases = queryPurchases("subs")

        ArrayList<Purchase>().apply {
            addAll(inAppPurchases)
            addAll(subscriptionPurchases)
        }
    }

    @Throws(SdkException::class)
    override suspend fun getPurchaseHistoryRecords(): List<InAppPurchaseRecord> {
        return withContext(dispatcher) {
            // In-app history is typed as Consumable. Inapp is queried before subs, and a failure
            // in either throws before anything is returned.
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
            val acknowledgePurchaseParams =
                d5.a_2(null).also {
                    it.a = purchaseToken
                }
            // This throws IllegalArgumentException rather than SdkException.
            requireNotNull(acknowledgePurchaseParams.a) { "Purchase token must be set" }

            // At most two attempts: an internal error on the first attempt retries once, and every
            // other outcome ends the loop through return@withContext.
            repeat(2) { index ->
                val ack = CompletableDeferred<n_2>()

                billingClient.get().a(acknowledgePurchaseParams, d5.i_2(ack))

                val response = ack.await()
                // A null result makes the whole function return without error, so "item not owned"
                // (code 8) counts as already acknowledged.
                return@withContext when {
                    response.a == 8 -> {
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
        if (response.a != 0) {
            throw SdkException("Acknowledging purchase failed with code: ${response.a} (debugMessage: ${response.b})")
        }
    }

    @Throws(SdkException::class)
    override suspend fun consumePurchase(purchaseToken: String) {
        val response = withContext(dispatcher) {
            val consumeParams = d5.o_2(null).apply {
                a = purchaseToken
            }
            requireNotNull(consumeParams.a) { "Purchase token must be set" }

            repeat(2) { i ->
                val consume = CompletableDeferred<d5.q_2>()

                billingClient.get().b(consumeParams, d5.g_2(consume))

                val consumeResult = consume.await()
                // Code 8 leads to a null result, so consuming a token the account does not own
                // returns quietly instead of throwing.
                return@withContext when {
                    consumeResult.a_5.a == 8 -> {
                        // The purchase token was not found for the given account.
                        null
                    }

                    // Retry once on an internal error
                    isInternalConsumeError(consumeResult.a_5) && i != 1 -> {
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
        if (response.a_5.a != 0) {
            throw SdkException(
                "Confirming purchase failed with code: ${response.a_5.a} (debugMessage: ${response.a_5.b})",
            )
        }
    }

    private suspend fun queryPurchases(productType: String): List<Purchase> {
        // elapsedRealtime is monotonic, so the measured duration is unaffected by wall-clock
        // changes.
        val startTimestamp = SystemClock.elapsedRealtime()

        val queryPurchasesParamsBuilder = g0_2.a_2().apply {
            a = productType
        }
        requireNotNull(queryPurchasesParamsBuilder.a) { "Product type must be set" }
        val queryPurchasesParams = g0_2(queryPurchasesParamsBuilder)

        val deferred = CompletableDeferred<c0_2>()
        billingClient.get().g(
            queryPurchasesParams,
            d5.f_2(deferred)
        )

        val queryResult = deferred.await()

        val result = queryResult.a
        // 0: OK
        if (result.a != 0) {
            // The tracked event gets this shorter message, while the thrown exception carries the
            // extra debugMessage suffix.
            val errorMessage = "Querying purchases failed (code: '${result.a}', message: '${result.b}')"

            val debugMessage = buildString {
                append(errorMessage)
                append(" (debugMessage: ")
                append(result.b)
                append(")")
            }

            // The error is reported and tracked before throwing, so failed queries are always
            // recorded along with their duration.
            reportBillingError(analytics, "queryPurchases", result)

            val endTimestamp = SystemClock.elapsedRealtime()
            analytics.track(
                SdkQueryPurchasesEvent(
                    engineTimeMs = endTimestamp - startTimestamp,
                    productType = productType,
                    success = false,
                    errorMessage = errorMessage
                )
            )

            throw SdkException(debugMessage)
        }

        // The success event is tracked only after a code 0 result.
        val endTimestamp = SystemClock.elapsedRealtime()
        analytics.track(
            SdkQueryPurchasesEvent(
                engineTimeMs = endTimestamp - startTimestamp,
                productType = productType,
                success = true,
                errorMessage = null
            )
        )

        return queryResult.b
    }

    private suspend fun queryPurchaseHistoryRecords(
        productType: String,
        type: InAppProduct.InAppProductType
    ): List<InAppPurchaseRecord> {

        return withContext(dispatcher) {
            val queryPurchaseHistoryParamsBuilder = f0_2.a_2().apply {
                a = productType
            }
            requireNotNull(queryPurchaseHistoryParamsBuilder.a) { "Product type must be set" }
            val queryPurchaseHistoryParams = f0_2(queryPurchaseHistoryParamsBuilder)

            val deferred = CompletableDeferred<a0_2>()

            billingClient.get().f(
                queryPurchaseHistoryParams,
                d5.j_2(deferred)
            )

            val queryResult = deferred.await()
            val result = queryResult.a
            // 0: OK
            if (result.a != 0) {
                throw SdkException(
                    "Querying purchase history records failed (code: '${result.a}', message: '${result.b}')" +
                        " (debugMessage: ${result.b})",
                )
            }

            // A null record list becomes an empty result. Every record is marked Purchased and
            // restored with no order id.
            queryResult.b?.map {
                val productIds = buildList {
                    when {
                        // list of product ids
                        it.c.has("productIds") -> {
                            it.c.optJSONArray("productIds")?.let { array ->
                                repeat(array.length()) { m ->
                                    add(array.optString(m))
                                }
                            }
                        }

                        // single product id
                        it.c.has("productId") -> {
                            add(it.c.optString("productId"))
                        }
                    }
                }

                val productDetails = InAppProductDetails(
                    productIds.first(),
                    type,
                    "",
                    null,
                    null,
                    null,
                    null
                )

                InAppPurchaseRecord(
                    productDetails = productDetails,
                    purchase = InAppPurchase(
                        productId = productIds.first(),
                        orderId = null,
                        purchaseToken = it.c.optString(
                            "token",
                            it.c.optString("purchaseToken")
                        ),
                        state = com.ixtenix.felis.billing.api.Purchase.PurchaseState.Purchased,
                        restored = true
                    )
                )
            } ?: emptyList()
        }
    }

    /**
     * Only code 2 whose message contains "internal error" is retried. Locale.US keeps the
     * lowercase match independent of the device locale.
     */
    private fun isInternalConsumeError(response: n_2): Boolean {
        return response.a == 2 &&
            response.b.lowercase(Locale.US).contains("internal error")
    }
}
