/*
 * Bundles three unrelated callbacks chosen by branch, each casting its untyped arguments. Branch 0
 * runs once the AppLovin SDK is ready and asks InterstitialHelper to load an interstitial for the
 * loader's zone. Branch 1 handles the InMobi initialization result: it either applies consent and
 * loads an interstitial, or reports an error. Any other branch passes a purchase request to a
 * billing listener.
 */
package app.adnetwork

import android.app.Activity
import com.applovin.sdk.AppLovinSdk
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import adapter.inmobi.AdErrorMapper
import adapter.inmobi.InMobiConsentManager
import adapter.inmobi.InmobiInterstitialAdapter2
import billing.BillingProduct
import billing.BillingPurchaseFlow

/** Shared callback whose behaviour is selected by [branch]. */
class InMobiLambda(
    val branch: Int,
    val first: Any?,
    val second: Any?,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (branch) {
        0 -> {
            val sdk: AppLovinSdk = p1 as AppLovinSdk
            val loader = first as InterstitialAdLoader2
            val placement: String? = loader.placementData.zoneId
            loader.interstitialHelper
            InterstitialHelper.loadAd(second as Activity, placement, loader)
            null
        }
        1 -> {
            val isSuccess: Boolean = p1 as Boolean
            val adapter = first as InmobiInterstitialAdapter2
            // On success, consent is applied to the ad info before the interstitial is created and
            // loaded.
            if (isSuccess) {
                val networkName = adapter.getNetworkName()
                val adInfo = adapter.getAdInfo()
                val appServices = adapter.getAppServices()
                val bidding = adapter.getBidding()
                adInfo.applyConsent(appServices, bidding, networkName, adapter.getPayloadData())
                val ccpaPayload: Map<String, String>? = InMobiConsentManager.buildCcpaPayload(appServices, bidding)
                val listener = adapter.inmobi.InterstitialListener()
                adapter.getConfig()
                val placement: InMobiInterstitial = InMobiInterstitial(second as Activity, adapter.getPlacementData().getPlacement(), listener)
                // CCPA extras are attached only when the consent manager returns a payload, and a
                // null payload loads the interstitial without extras.
                if (ccpaPayload != null) placement.setExtras(ccpaPayload)
                placement.load()
                // The interstitial is stored on the adapter after load() starts, and load results
                // arrive through the InterstitialListener.
                adapter.setInterstitial(placement)
            } else {
                // A failed initialization is reported as the INTERNAL_ERROR status name, mapped
                // through the InMobi error mapper.
                val code: String = InMobiAdRequestStatus.StatusCode.INTERNAL_ERROR.name
                adapter.getErrorMapper()
                adapter.runWithEvent(AdErrorMapper.mapStatus(code, "InMobi SDK not initialized."))
            }
            Unit
        }
        else -> {
            val listener: Billing.PurchaseListener = p1 as Billing.PurchaseListener
            val adaptedProduct: InAppProduct = first as InAppProduct
            // The purchase request pairs the InAppProduct from the first argument with the
            // BillingProduct from the second.
            listener.onPurchaseResult(BillingPurchaseFlow.BillingPurchaseRequest(adaptedProduct, second as BillingProduct))
            Unit
        }
    }
}
