/*
 * Looks up the product details for one in-app product and opens the Play Billing purchase screen
 * for it, reporting the outcome to a PurchaseCallback. run resolves the details in the caller's
 * coroutine context, then switches to the billing core's main dispatcher to build the flow params
 * and launch. Success here only means the purchase screen opened; the purchase result itself
 * arrives later through the library's purchases-updated listener.
 */
package billing

import android.app.Activity
import callback.PurchaseCallback
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams
import com.android.billingclient.api.ProductDetails
import com.ixtenix.felis.billing.api.InAppProduct
import errors.BillingException
import kotlinx.coroutines.withContext
import reporting.logBillingError

internal class LaunchBillingFlow(
    private val product: InAppProduct,
    private val billingCore: GoogleBilling,
    private val callback: PurchaseCallback,
    private val activity: Activity,
) {

    suspend fun run() {
        // A failed lookup is treated the same as a missing product
        val productDetail: ProductDetails? = try {
            billingCore.productRepository.productDetail(product)
        } catch (e: BillingException) {
            null
        }

        if (productDetail == null) {
            callback.onError(Exception("can't retrieve product details"))
            return
        }

        // Both the launch and either callback call happen on the billing core's main dispatcher.
        withContext(billingCore.mainDispatcher) {
            val params = launchBillingFlowParams(productDetail)

            val billingClient = billingCore.billingClient.get()
            val result = billingClient.launchBillingFlow(activity, params)
            // Only OK counts as success; any other code goes to onError with the code and debug
            // message and is also sent to analytics under the "launchBillingFlow" tag.
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                callback.onSuccess(Unit)
            } else {
                callback.onError(Exception("couldn't launch billing flow, responseCode: '${result.responseCode}', debugMessage: '${result.debugMessage}'"))

                billingCore.analytics.logBillingError("launchBillingFlow", result)
            }
        }
    }

    /**
     * Builds params for exactly one product. Subscriptions also need an offer token, while in-app
     * items use the details alone.
     */
    private fun launchBillingFlowParams(
        productDetail: ProductDetails
    ): BillingFlowParams {
        val productDetailBuilder = ProductDetailsParams.newBuilder()
        productDetailBuilder.setProductDetails(productDetail)
        if (productDetail.productType == BillingClient.ProductType.SUBS) {
            // The IllegalStateException thrown here is not caught in run, so it propagates to
            // run's caller instead of reaching the callback.
            val offers = productDetail.subscriptionOfferDetails
                ?: throw IllegalStateException("Offers for subscriptions are not availabe")

            val offerToken = offers.first().offerToken
            // Currently we use 1st Subscription offering

            productDetailBuilder.setOfferToken(offerToken)
        }
        val fbParamsB = BillingFlowParams.newBuilder()
        fbParamsB.setProductDetailsParamsList(listOf(productDetailBuilder.build()))
        return fbParamsB.build()
    }
}
