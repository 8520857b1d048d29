package g.p.f.b.i.o

import ads.base.AbstractFacebookAd
import ads.callbacks2.AdLoadCallbacks
import ads.execution.TaskExecutor
import android.app.Activity
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import com.my.target.ads.InterstitialAd
import filter.AdFilter
import request.AdRequest2

/**
 * The myTarget interstitial that navidad's MytargetAdAdapterFactory builds for an "interstitial"
 * adapter config: it starts the SDK through the network's holder [MytargetSdk], applies the payload's
 * data-sharing consent [MytargetConsent] and loads the placement's slot ("slotId"); show puts the loaded ad on the
 * screen, and its events go to the adapter's callbacks as the other networks' interstitials report
 * theirs (click, impression, close).
 */
open class MytargetInterstitialAdapter(
    adUnitName: String,
    sdkId: String,
    hasExpiry: Boolean,
    timeoutSeconds: Int,
    filters: List<AdFilter>,
    appServices: AppServices,
    taskExecutor: TaskExecutor,
    callbacks: AdLoadCallbacks,
    placements: Map<String, String>,
    payload: Map<String, Any?>,
    private val sdk: MytargetSdk,
    private val consent: MytargetConsent,
    bidPrice: Double,
) : AbstractFacebookAd(adUnitName, sdkId, hasExpiry, timeoutSeconds, filters, appServices, taskExecutor, callbacks, bidPrice) {

    private val slotId = placements["slotId"]?.toIntOrNull()
    private val payloadData = MytargetConsent.payloadOf(payload)
    private var interstitial: InterstitialAd? = null
    private var ready = false

    override fun performLoad() {
        ready = false
        interstitial?.destroy()
        interstitial = null
    }

    override fun buildFilterContext(): AdRequest2 =
        super.buildFilterContext().apply { ibaStatus = consent.getIbaStatus() }

    override fun onActivityReady(activity: Activity) {
        // A placement without a numeric slot is a request the SDK can't take.
        val slot = slotId ?: return handleCallback(AdError2(ErrorCode.SDK_INVALID_REQUEST, "myTarget slot id missing"))
        sdk.initialize(activity)
        consent.applyConsent(payloadData)
        interstitial = InterstitialAd(slot, activity).apply {
            setListener(Listener())
            load()
        }
    }

    override fun show(activity: Activity) {
        val ad = interstitial
        if (ad != null && ready) {
            ready = false
            ad.show()
        } else {
            dispatcher!!.executeOnMainThread { showFailed(AdFailure(AdFailureReason.AD_NOT_READY, "myTarget interstitial not ready.")) }
        }
    }

    private inner class Listener : InterstitialAd.InterstitialAdListener {
        override fun onLoad(ad: InterstitialAd) {
            ready = true
            refreshState()
        }
        override fun onNoAd(reason: String, ad: InterstitialAd) = handleCallback(AdError2(ErrorCode.NO_FILL, reason))
        override fun onClick(ad: InterstitialAd) = scheduleInit()
        override fun onDisplay(ad: InterstitialAd) {
            onAdShown()
            scheduleCleanup()
        }
        override fun onVideoCompleted(ad: InterstitialAd) {}
        override fun onDismiss(ad: InterstitialAd) = scheduleLoad(true)
    }
}
