/*
 * Runs one of four callback bodies selected by kind, casting the stored receiver, the stored
 * argument and the call parameter to whatever that branch expects. A kind paired with the wrong
 * objects fails with ClassCastException.
 */
package app.felis.main

import android.app.Activity
import app.applovin.ApplovinInterstitialAd
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.ixtenix.felis.MainActivity
import unnamed.GalleryUtils
import inmobi.InmobiInterstitialAdapter
import org.w3c.dom.Document
import org.w3c.dom.Node
import app.zenvavex.VastCompanionParser
import app.zenvavex.VastTag

class CallbackLambda(
    private val receiver: Any,
    private val argument: Any?,
    private val kind: Int,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST", "REDUNDANT_CALL_OF_CONVERSION_METHOD")
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Kind 0 forwards the parameter to the engine as a fullscreen-video-close message when the
        // receiver string passes isIapOrCinema, sending an empty string for null.
        0 -> (receiver as String).let {
            val activity = argument as MainActivity
            val result = p1 as String?
            if (GalleryUtils.isIapOrCinema(it)) {
                activity.engineMessenger.sendMessage("NativeInterface", "_OnFullscreenVideoClose", result ?: "")
            }
            Unit
        }
        // Kind 1 ignores the parameter and starts an interstitial load with the ad object itself
        // as listener, then returns null.
        1 -> (receiver as ApplovinInterstitialAd).let {
            it.sdk.loadInterstitial(
                argument as Activity,
                it.placementData.sdkKey,
                it.placementData.zoneId,
                it,
            )
            null
        }
        2 -> (receiver as InmobiInterstitialAdapter).let {
            val activity = argument as Activity
            val result = p1 as Boolean
            // The parameter is the SDK readiness flag. Consent is applied before the CCPA extras
            // are built and the ad is created.
            if (result) {
                it.requestPayloadCreator.applyConsent(it.listener, it.hasExpiry, it.placementId, it.payloadData)
                val adExtra = it.requestPayloadCreator.buildCcpaParams(it.listener, it.hasExpiry)
                InMobiInterstitial(activity, it.placementData.placement, it.InterstitialAdListener()).also { ad ->
                    if (adExtra != null) {
                        ad.setExtras(adExtra)
                    }
                    ad.load()
                    it.interstitial = ad
                }
            } else {
                // When the flag is false, the adapter reports an internal error rather than
                // loading.
                it.handleCallback(
                    it.errorMapper.mapStatus(
                        InMobiAdRequestStatus.StatusCode.INTERNAL_ERROR.name,
                        "InMobi SDK not initialized."
                    )
                )
            }
            Unit
        }
        else -> (receiver as VastCompanionParser).let {
            with(it) { (argument as Document).appendChildTo(VastTag.IN_LINE, p1 as Node) }
            Unit
        }
    }
}
