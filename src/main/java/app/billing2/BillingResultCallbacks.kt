/*
 * Each method completes the given CompletableDeferred with one value built from a BillingResult
 * callback, so a coroutine awaiting that deferred resumes with it. Purchases, consume and
 * product-details callbacks are wrapped in their result classes, the three billingResultResponse
 * methods pass the BillingResult on bare, and the reporting-details methods wrap it in their
 * Create results. The deferred is typed Any, so the awaiting side must cast to the type its
 * callback produces.
 */
package app.billing2

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetails as ReportingDetails
import com.android.billingclient.api.ExternalOfferReportingDetails as ExternalOfferDetails
import com.android.billingclient.api.ProductDetails as ProductDetail
import kotlinx.coroutines.CompletableDeferred

/**
 * Bridges BillingClient callback interfaces to CompletableDeferred.
 */
internal object BillingResultCallbacks {
    
    fun purchasesResponse(
        deferred: CompletableDeferred<Any>,
        billingResult: BillingResult,
        purchases: List<Purchase>
    ) {
        // If the deferred was already completed, complete returns false and this value is dropped,
        // so only the first callback's result reaches the awaiter.
        deferred.complete(PurchasesResult(billingResult, purchases))
    }
    
    fun consumeResponse(
        deferred: CompletableDeferred<Any>,
        billingResult: BillingResult,
        outToken: String
    ) {
        deferred.complete(ConsumeResult(billingResult, outToken))
    }
    
    fun productDetailsResponse(
        deferred: CompletableDeferred<Any>,
        billingResult: BillingResult,
        result: PurchaseHistoryHolder
    ) {
        // The holder's list is cast to a nullable list, so a null list reaches
        // ProductDetailsResult as null rather than as an empty list.
        val details = result.productDetailsList as List<ProductDetail>?
        deferred.complete(ProductDetailsResult(billingResult, details))
    }

    fun billingResultResponse(
        deferred: CompletableDeferred<Any>,
        billingResult: BillingResult
    ) {
        // The BillingResult itself is the completion value, with no wrapper.
        deferred.complete(billingResult)
    }
    
    fun billingResultResponse2(
        deferred: CompletableDeferred<Any>,
        billingResult: BillingResult
    ) {
        deferred.complete(billingResult)
    }

    fun billingResultResponse3(
        deferred: CompletableDeferred<Any>,
        billingResult: BillingResult
    ) {
        deferred.complete(billingResult)
    }
    
    fun externalOfferResponse(
        deferred: CompletableDeferred<Any>,
        billingResult: BillingResult,
        details: ExternalOfferDetails
    ) {
        // The details field keeps its default of null.
        deferred.complete(CreateExternalOfferReportingDetailsResult(billingResult))
    }
    
    fun alternativeBillingOnlyResponse(
        deferred: CompletableDeferred<Any>,
        billingResult: BillingResult,
        details: ReportingDetails
    ) {
        deferred.complete(CreateAlternativeBillingOnlyReportingDetailsResult(billingResult))
    }
}
