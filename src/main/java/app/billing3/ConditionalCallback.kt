/*
 * Implements Function1, choosing its behaviour by caseIndex and casting its two captured values to
 * the types that case expects. Case 0 is a predicate over a HistoryRepository.PrefsEntry: it
 * returns true when both the product id and the purchase token match the captured details and
 * purchase. Any other index reads the argument as an "SDK initialized" flag. When the flag is
 * true, the callback applies consent, then builds and loads an InMobiBanner for the captured
 * activity and stores it on the captured InMobiBannerView. When the flag is false, it reports a
 * mapped internal error.
 */
package app.billing3

import adapter.inmobi.AdErrorMapper
import adapter.inmobi.InMobiBannerView
import adapter.inmobi.InMobiConsentManager
import android.app.Activity
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.billing.core.repository.HistoryRepository

internal class ConditionalCallback(
    private val caseIndex: Int,
    private val first: Any,
    private val second: Any,
) : kotlin.jvm.functions.Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            // Each cast throws ClassCastException if the argument or captured values are not the
            // types this case expects; the result is a Boolean boxed as Any?.
            0 -> return ((p1 as HistoryRepository.PrefsEntry).product.productId == (first as InAppProductDetails).productId && (p1.purchase.token == (second as Purchase).token))
            else -> {
                val isInitialized = p1 as Boolean
                val inMobiBannerView = first as InMobiBannerView
                if (isInitialized) {
                    val consentString = (inMobiBannerView.consentString)
                    val inMobiConsentManager = inMobiBannerView.adapterConfig

                    val context = inMobiBannerView.appServices
                    val gdprApplies = inMobiBannerView.gdprApplies
                    val payloadData = inMobiBannerView.payloadData

                    (inMobiConsentManager).applyConsent(
                        context = (context),
                        gdprApplies = (gdprApplies),
                        consentString = (consentString),
                        payloadData = (payloadData)
                    )
                    // Consent is applied before the CCPA extras are built and before the banner is
                    // created, so the banner request is made with consent already set.
                    val ccpaExtras = InMobiConsentManager.buildCcpaPayload(context, gdprApplies)
                    val bannerEventListener = adapter.inmobi.BannerEventListener()
                    val placementId = inMobiBannerView.placementData.placement
                    val activity = (second as Activity)
                    val banner = InMobiBanner(activity, placementId)
                    // Extras are set only when buildCcpaPayload returns non-null; otherwise the
                    // banner loads without them.
                    ccpaExtras?.let { banner.setExtras(it) }
                    banner.setListener(bannerEventListener)
                    // Auto refresh is switched off and the size is fixed at 320 by 50 before
                    // load() is called; the view receives the banner only after load has started.
                    banner.setEnableAutoRefresh(false)
                    banner.setBannerSize(320, 50)
                    banner.load()
                    inMobiBannerView.banner = banner
                } else {
                    val sdkNotInitializedError = AdErrorMapper.mapStatus(
                        InMobiAdRequestStatus.StatusCode.INTERNAL_ERROR.name,
                        "InMobi SDK not initialized."
                    )
                    // Without initialization no banner is created, so the view's banner field
                    // keeps its previous value.
                    inMobiBannerView.reportError(sdkNotInitializedError)
                }
                return Unit
            }
        }
    }
}
