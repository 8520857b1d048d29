/*
 * Loads an AdMob banner and exposes it through the BannerAdapter interface. load reads the lazily
 * built placement and payload data, builds the ad request and the AdLoadRequest, settles the
 * banner size and starts the load on the main dispatcher. WeakAdListener relays SDK events to the
 * listener stored by load. getSizeMode and getMaxSizeMode apply the same settings and payload
 * rules without loading. show hands out adView only once it has been set, and destroy releases it.
 */
package ads.admob

import android.app.Activity
import android.view.View
import adapter.api.PeldeRo
import adapter.api.BannerAdapter
import adapter.api.CreativeRenderer
import adapter.api.LoadState
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import ads.model.AdLayout
import ads.model.AdType
import ads.model.LegislationData
import ads6.AdLogger
import ads.execution.TypeNameRegistry
import app.media.util2.AppUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.BaseAdView
import com.google.android.gms.ads.LoadAdError
import com.ixtenix.inventory.navidad.adapters.admob.payloads.AdmobPayloadData
import com.ixtenix.inventory.navidad.adapters.admob.placements.AdmobPlacementData
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import presentation.AppServices
import request.AdLoadRequest
import errors.AdError2

class AdmobBannerAd(
    private val adSize: AdSize?,
    placements: Map<String, String>,
    map: Map<String, Any?>?,
    private val allowPersonalizedAds: Boolean,
    internal val appServices: AppServices,
) : BannerAdapter {
    /**
     * Each lazy is built from an indexed factory object on first read and cast at its use site, so
     * a factory that yields a different type fails there with ClassCastException.
     */
    private val placementData = lazy(AdPlacementFactory(0, placements))
    private val payloadData = lazy(AdPayloadFactory(0, map))
    private val errorMapper = lazy(BannerProviderFactory(0))
    private val consentHelper = lazy(IndexedTask(this, 0))
    internal val weakAdListener = lazy(
        SwitchSupplier(this, 0)
    )
    var adView: AdView? = null
    var listener: PeldeRo? = null
    override fun show2(
        activity: Activity,
        data: LegislationData,
        statusCallback: StatusCallback,
        configCallback: PrivacyConfigCallback,
    ) {
        // Reports LoadState.Initialized straight away; this adapter does no consent step of its
        // own here.
        statusCallback(LoadState.Initialized)
    }
    override suspend fun load(activity: Activity, callbacks: PeldeRo, renderer: CreativeRenderer) {
        // Kept before loading starts so that WeakAdListener and show can reach the caller's
        // callbacks.
        listener = callbacks
        // Hybrid placements pass the registered banner type name to the request builder; other
        // placements pass null.
        val hybridKey = if ((placementData.value as AdmobPlacementData).hybrid) {
            TypeNameRegistry.typeName(AdType.BANNER)
        } else null
        val request = ads.admob.AdmobProxy.getAdRequest(
            activity.applicationContext,
            allowPersonalizedAds,
            consentHelper.value as AdmobRequestConfigurator,
            payloadData.value as AdmobPayloadData,
            hybridKey,
        )
        val loader = AdLoadRequest(
            activity,
            (placementData.value as AdmobPlacementData).placement,
            request,
            allowPersonalizedAds,
            appServices,
        )
        // A size given to the constructor wins. Otherwise the anchored adaptive size is used only
        // when smart and adaptive banners are both enabled and the payload does not disable
        // adaptive banners, so smart on with adaptive off gives AdSize.BANNER.
        val effectiveSize = adSize ?: run {
            val payload = payloadData.value as AdmobPayloadData
            // Comparing with true treats a null flag as not disabled.
            val disableAdaptive = payload.disableAdaptiveBanners == true
            val settings = appServices.adService.settings
            if (settings.isSmartBannerEnabled && settings.isAdaptiveBannersEnabled && !disableAdaptive) {
                val sideMargin = AppServices.computeSideInset(activity)
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                    activity,
                    AppUtils.pxToDp(sideMargin),
                )
            } else {
                AdSize.BANNER
            }
        }
        @Suppress("UNCHECKED_CAST")
        val registerTask = SwitchCallback(0, this, request) as (BaseAdView) -> Unit
        @Suppress("UNCHECKED_CAST")
        val onError = SwitchFunction(this, 0) as (AdError2) -> Unit
        // Android views must be created on the main thread, so the load is started inside the main
        // dispatcher.
        withContext(Dispatchers.Main) {
            BannerAdLoadCoroutine(loader, onError, effectiveSize, registerTask)
        }
    }
    /**
     * Repeats load's size rule without the constructor size, and puts the chosen width and height
     * on AdLayout.MAX_ADAPTIVE before returning it.
     */
    override fun getSizeMode(activity: Activity): AdLayout {
        val h: Int
        val w: Int
        val payload = payloadData.value as AdmobPayloadData
        val disableAdaptive = payload.disableAdaptiveBanners == true
        val settings = appServices.adService.settings
        val adSize2 = if (!settings.isSmartBannerEnabled || !settings.isAdaptiveBannersEnabled || disableAdaptive) {
            AdSize.BANNER
        } else {
            val sideMargin = AppServices.computeSideInset(activity)
            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                activity,
                AppUtils.pxToDp(sideMargin),
            )
        }
        val adLayout = AdLayout.MAX_ADAPTIVE
        h = adSize2.height
        w = adSize2.width
        adLayout.height = h
        adLayout.width = w
        return adLayout
    }
    override fun getMaxSizeMode(activity: Activity): AdLayout {
        val payload = payloadData.value as AdmobPayloadData
        val disableAdaptive = payload.disableAdaptiveBanners == true
        val settings = appServices.adService.settings
        // FIT_PARENT only when smart and adaptive banners are enabled and the payload leaves
        // adaptive on; any of the three failing gives NORMAL.
        return if (!settings.isSmartBannerEnabled) {
            AdLayout.NORMAL
        } else if (disableAdaptive == true) {
            AdLayout.NORMAL
        } else if (!settings.isAdaptiveBannersEnabled) {
            AdLayout.NORMAL
        } else {
            AdLayout.FIT_PARENT
        }
    }
    override fun destroy() {
        adView?.destroy()
        // Clearing the field makes a later show report failure instead of returning a destroyed
        // view.
        adView = null
    }
    override fun show(): View? {
        return adView?.apply {
            this@AdmobBannerAd.listener?.onClicked()
        } ?: run {
            this@AdmobBannerAd.listener?.let { j -> AdLogger.reportShowFailure(1, "Admob banner ad not ready to show", j) }
            null
        }
    }
    /**
     * Holds the adapter weakly so the SDK does not keep a discarded adapter alive; each callback
     * does nothing once the adapter is collected.
     */
    class WeakAdListener(private val weakHost: WeakReference<AdmobBannerAd>) : AdListener() {
        override fun onAdClicked() {
            weakHost.get()?.listener?.onShown()
        }
        override fun onAdClosed() {
            weakHost.get()?.listener?.onClosed()
        }
        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            // Reading errorMapper.value creates it on the first failure; when it is non-null a
            // fresh AdmobErrorMapper converts the SDK code, else onError gets null.
            weakHost.get()?.listener?.onError(
                if (weakHost.get()?.errorMapper?.value != null) {
                    AdmobErrorMapper().fromLoadError(loadAdError.code.toString(), loadAdError)
                } else null
            )
        }
        override fun onAdImpression() {
            weakHost.get()?.listener?.onDestroy()
        }
        override fun onAdLoaded() {
            weakHost.get()?.listener?.onLoaded()
        }
        override fun onAdOpened() {
            // Clicks are reported by onAdClicked.
        }
    }
}
