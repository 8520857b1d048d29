/*
 * Adapts the Dorlebex SDK's interstitial to the app's InterstitialAdapter contract. show2 makes
 * sure the SDK is initialized. load stores the caller's callbacks and starts InterstitialAd.load
 * with an InterstitialListener. On onAdLoaded the listener stores the ad in the adapter and
 * reports it loaded, and show then displays the stored ad. The listener reaches the adapter only
 * through a WeakReference, and interstitialAd and adCallback are the state it shares with show and
 * destroy.
 */
package dorlebex

import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import ads.model.LegislationData
import ads6.AdLogger
import adapter.api.PeldeRo
import adapter.api.CreativeRenderer
import adapter.api.InterstitialAdapter
import adapter.api.LoadState
import android.app.Activity
import com.dorlebex.sdk.api.Dorlebex
import com.dorlebex.sdk.api.ads.fullscreen.FullScreenAd
import com.dorlebex.sdk.api.ads.fullscreen.interstitial.InterstitialAd
import com.dorlebex.sdk.api.ads.fullscreen.interstitial.InterstitialAdCallback
import com.dorlebex.sdk.api.general.DorlebexError
import com.ixtenix.inventory.navidad.adapters.dorlebex.data.DorlebexPlacementData
import java.lang.ref.WeakReference
import errors.AdError2
import showerrors.AdErrorInfo

public class DorlebexInterstitialAdapter : InterstitialAdapter {
    private val placementData: Lazy<DorlebexPlacementData>
    /**
     * Null until the listener's onAdLoaded stores an ad, and null again after destroy.
     */
    private var interstitialAd: InterstitialAd? = null
    private var adCallback: PeldeRo? = null

    public constructor(placementsMap: Map<String, String>) {
        placementData = lazy { DorlebexPlacementData.fromMap(placementsMap) }
    }

    override fun show2(
        activity: Activity,
        legislationData: LegislationData,
        statusCallback: StatusCallback,
        privacyConfigCallback: PrivacyConfigCallback
    ) {
        // Same rule as the banner: the SDK is initialized again unless DorlebexState and
        // Dorlebex.isInitialised both report success.
        val placementData = placementData.value
        if (DorlebexState.initialized && Dorlebex.isInitialised()) {
            statusCallback(LoadState.Delayed())
        } else {
            Dorlebex.initialize(
                activity,
                placementData.publisherId,
                placementData.securityToken,
                DorlebexInitListener(statusCallback)
            )
        }
    }

    override suspend fun load(
        activity: Activity,
        callbacks: PeldeRo,
        creativeRenderer: CreativeRenderer
    ) {
        // Until load runs, listener events reach no one and show() skips the failure report.
        adCallback = callbacks
        val listener = InterstitialListener(WeakReference(this))
        // Unlike the banner adapter, no dispatcher switch is made here, so the SDK call runs on
        // whatever dispatcher called load; the result arrives through the listener.
        InterstitialAd.load(activity, listener)
    }

    override fun show(activity: Activity) {
        val ad: FullScreenAd? = interstitialAd
        val callback = adCallback
        // A show before onAdLoaded or after destroy finds null and, when callbacks exist, reports
        // code 1 with "Ad is null".
        if (ad == null) {
            if (callback != null) {
                AdLogger.reportShowFailure(
                    1,
                    "Ad is null", callback
                )
            }
            return
        }
        callback?.onClicked()
        ad.show()
    }

    override fun destroy() {
        // Only the reference is dropped; a later show() then reports a show failure.
        interstitialAd = null
    }

    class InterstitialListener(weak: WeakReference<DorlebexInterstitialAdapter?>?) : InterstitialAdCallback {
        internal val weakRef: WeakReference<DorlebexInterstitialAdapter?>?
        private val owner: Lazy<DorlebexInterstitialAdapter?>

        init {
            weakRef = weak
            // Resolved on the first event and then cached, as in the banner listener.
            owner = lazy { weakRef?.get() }
        }

        override fun onAdShown(ad: InterstitialAd?) {
            // no op
        }

        override fun onAdImpression() {
            val callback = getOwner()?.adCallback
            callback?.onDestroy()
        }

        override fun onAdFailedToLoad(error: DorlebexError?) {
            // Unlike the banner, the load error keeps only code 7 and the message, not the SDK
            // error code.
            getOwner()?.adCallback?.onError(AdError2(7, error?.getMessage()))
        }

        override fun onAdFailedToShow(error: DorlebexError?) {
            getOwner()?.adCallback?.onShowError(
                AdErrorInfo(
                    3,
                    error?.getMessage().orEmpty()
                )
            )
        }

        override fun onAdLoaded(ad: InterstitialAd?) {
            // The ad is stored before onLoaded is sent, so a show() started from that callback
            // finds it.
            getOwner()?.interstitialAd = ad
            getOwner()?.adCallback?.onLoaded()
        }

        override fun onAdClosed(ad: InterstitialAd?) {
            getOwner()?.adCallback?.onClosed()
        }

        private fun getOwner(): DorlebexInterstitialAdapter? {
            return owner.value
        }
    }
}
