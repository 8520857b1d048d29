/*
 * Adapts one vendor SDK's banner ad to the mediation BannerAdapter contract. load() wraps the
 * caller's callback in a BannerCallback2 and starts the SDK load in the compliance service's
 * coroutine scope, so it returns before the ad exists. show() then hands out whatever bannerView
 * holds, and reports either shown or not-ready through the same wrapped callback. SDK events after
 * display (show failure, close, impression) reach the caller through BannerCallback2.
 */
package ads

import android.app.Activity
import android.content.Context
import android.view.View
import ads.admob3.PayloadSupplier
import ads.size.BannerSize2
import app.ads.overlay.AppServices
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.startup.BootFunction0Switch
import billing.purchase.ResultLambda
import com.dorlebex.sdk.api.ads.banner.BannerAdCallback
import com.dorlebex.sdk.api.ads.banner.DorlebexBannerView
import com.dorlebex.sdk.api.general.DorlebexError
import com.ixtenix.inventory.navidad.adapters.dorlebex.data.DorlebexPlacementData
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import app.ads.provider.AdCallback2
import mediation.BannerAdapter

class DorlebexBannerAdapter(
    placementsMap: Map<String, String>,
    private val appServices: AppServices
) : BannerAdapter {
    /**
     * Read by show() and destroy(); nothing in this class assigns it, so it stays null until set
     * from outside.
     */
    internal var bannerView: DorlebexBannerView? = null
    /**
     * Built from the placement map on first access, which happens inside the load coroutine.
     */
    private val placementData: DorlebexPlacementData by lazy(PayloadSupplier(placementsMap, 4))
    /**
     * Replaced on every load() call, so show() reports to the callback of the latest load.
     */
    internal var bannerCallback: BannerCallback2? = null

    /**
     * Holds the caller's callback weakly, so this adapter does not keep that callback alive.
     */
    class BannerCallback2(
        internal val callbackRef: WeakReference<AdCallback2?>
    ) : BannerAdCallback {

        /**
         * Resolved once, on first use, and reused by every later getCallback() call.
         */
        private val resolvedCallback: AdCallback2? by lazy(BootFunction0Switch(this, 8))

        override fun onAdFailedToLoad(error: DorlebexError?) {
        }

        override fun onAdLoaded() {
        }

        override fun onAdShown() {
        }

        /**
         * Every SDK show failure is reported as AD_INCOMPLETE; the message is null when the SDK
         * passes no error.
         */
        override fun onAdFailedToShow(error: DorlebexError?) {
            getCallback()?.onShowFailed(
                AdFailure(
                    AdFailureReason.AD_INCOMPLETE,
                    error?.message
                )
            )
        }

        override fun onAdClosed() {
            getCallback()?.onClosed()
        }

        override fun onAdImpression() {
            getCallback()?.onImpression()
        }

        fun getCallback(): AdCallback2? = resolvedCallback
    }

    /**
     * Ignores the context and always answers MAX_ADAPTIVE; getBannerSize likewise always answers
     * NORMAL.
     */
    override fun getAdaptiveBannerSize(context: Context): BannerSize2 = BannerSize2.MAX_ADAPTIVE

    override fun getBannerSize(context: Context): BannerSize2 = BannerSize2.NORMAL

    override fun load(activity: Activity, callback: AdCallback2) {
        bannerCallback = BannerCallback2(WeakReference(callback))
        appServices.complianceService.scope.launch {
            DorlebexProxy.loadBannerAd(activity, placementData, ResultLambda(this@DorlebexBannerAdapter, callback, 1))
        }
    }

    override fun onResume(activity: Activity) {
    }

    override fun show(): View? {
        val ad = bannerView
        if (ad != null) {
            // The caller hears onShown before the view's own show() runs.
            bannerCallback?.getCallback()?.onShown()
            ad.show()
            return ad
        } else {
            // With no loaded view this reports AD_NOT_READY and returns null, so the caller has no
            // view to attach.
            bannerCallback?.getCallback()?.onShowFailed(
                AdFailure(
                    AdFailureReason.AD_NOT_READY,
                    "Ad is null"
                )
            )
            return null
        }
    }

    override fun destroy() {
        bannerView?.destroy()
    }
}
