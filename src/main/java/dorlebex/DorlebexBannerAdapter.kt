/*
 * Adapts the Dorlebex SDK's banner to the app's BannerAdapter contract. show2 first makes sure the
 * SDK is initialized, reporting LoadState.Delayed through the status callback, either at once or
 * from DorlebexInitListener. load then builds a DorlebexBannerView on the main thread and keeps it
 * along with the caller's callbacks, and show hands that view back. SDK events reach the adapter
 * through BannerListener, which holds it weakly and forwards each event to the stored callbacks.
 * bannerView and adCallback are the state shared by load, show, destroy and the listener.
 */
package dorlebex

import ads.adapters2.ExternalBannerCallback
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import ads.model.AdLayout
import ads.model.LegislationData
import ads6.AdLogger
import adapter.api.PeldeRo
import adapter.api.BannerAdapter
import adapter.api.CreativeRenderer
import adapter.api.LoadState
import android.app.Activity
import android.view.View
import com.dorlebex.sdk.api.Dorlebex
import com.dorlebex.sdk.api.ads.banner.BannerAdCallback
import com.dorlebex.sdk.api.ads.banner.DorlebexBannerView
import com.dorlebex.sdk.api.general.DorlebexError
import com.ixtenix.inventory.navidad.adapters.dorlebex.data.DorlebexPlacementData
import com.ixtenix.inventory.navidad.core.adapters.Debuggable
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import loaderrors.AdError2
import showerrors.AdErrorInfo

public class DorlebexBannerAdapter : BannerAdapter, Debuggable {
    /**
     * Built from the placements map only when first read, in show2, not at construction.
     */
    private val placementData: Lazy<DorlebexPlacementData>
    private var bannerView: DorlebexBannerView? = null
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
        val placementData = placementData.value
        // Initialization is skipped only when both DorlebexState, set by DorlebexInitListener, and the
        // SDK's own isInitialised agree.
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
        // DorlebexBannerView is a view, so it is created and configured on the main thread.
        withContext(Dispatchers.Main) {
            // callbacks must be an ExternalBannerCallback. Any other type makes this
            // cast throw.
            adCallback = callbacks as ExternalBannerCallback
            val bannerView = DorlebexBannerView(activity)
            bannerView.setBannerPosition(DorlebexBannerView.Position.TOP_CENTER)
            bannerView.setLayoutWithoutShowing()
            // The listener holds the adapter through a WeakReference, so the SDK's reference to
            // the listener does not keep the adapter alive.
            val listener = BannerListener(WeakReference(this@DorlebexBannerAdapter))
            bannerView.setDorlebexBannerListener(listener)
            bannerView.load()
            // The field is set only after load() is called on the view; a show() before this point
            // finds null and reports a show failure.
            this@DorlebexBannerAdapter.bannerView = bannerView
        }
    }

    override fun show(): View? {

        val ad = bannerView
        val callback = adCallback
        // With no view, the failure is reported only if load stored a callback; either way null is
        // returned, so the caller gets no view to add.
        if (ad == null) {
            if (callback != null) {
                AdLogger.reportShowFailure(
                    1,
                    "Ad is null",
                    callback
                )
            }
            return null
        }
        callback?.onClicked()
        ad.show()
        return ad
    }

    override fun destroy() {
        val view = bannerView
        view?.destroy()
    }

    /**
     * Both size modes are fixed at AdLayout.NORMAL whatever the activity.
     */
    override fun getSizeMode(activity: Activity): AdLayout {
        return AdLayout.NORMAL
    }

    override fun getMaxSizeMode(activity: Activity): AdLayout {
        return AdLayout.NORMAL
    }

    class BannerListener(weak: WeakReference<DorlebexBannerAdapter?>?) : BannerAdCallback {
        internal val weakRef: WeakReference<DorlebexBannerAdapter?>?
        private val owner: Lazy<DorlebexBannerAdapter?>?

        init {
            weakRef = weak
            // The owner is resolved on the first event and then cached; if the adapter was already
            // collected by then, every later event sees null and is dropped.
            owner = lazy { weakRef?.get() }
        }

        private fun getOwner(): DorlebexBannerAdapter? {
            return owner?.value
        }

        public override fun onAdShown() {
            // no op
        }

        public override fun onAdImpression() {
            val callback = getOwner()?.adCallback

            callback?.onDestroy()
        }

        public override fun onAdFailedToLoad(error: DorlebexError?) {
            val callback = getOwner()?.adCallback
            // The load error carries code 7, the SDK error code as text and the message; a null
            // error yields the text "null" for the code.
            callback?.onError(
                AdError2(
                    7,
                    error?.getErrorCode().toString(),
                    error?.getMessage(),
                    null
                )
            )
            // Clearing the view after a failed load makes a later show() report a show failure
            // instead of showing it.
            getOwner()?.bannerView = null
        }

        public override fun onAdFailedToShow(error: DorlebexError?) {
            // A null error or message becomes an empty string under code 3.
            getOwner()?.adCallback?.onShowError(
                AdErrorInfo(
                    3,
                    error?.getMessage().orEmpty()
                )
            )
        }

        public override fun onAdLoaded() {
            getOwner()?.adCallback?.onLoaded()
        }

        public override fun onAdClosed() {
            getOwner()?.adCallback?.onClosed()
        }
    }

}
