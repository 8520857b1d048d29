/*
 * Renders an InMobi banner from bid markup behind the BannerAdapter interface. initialize returns
 * a bid token map, and load stores the callback, applies consent and builds a banner that loads
 * the markup. show returns that banner view, and show2 makes sure the SDK is initialised for the
 * placement key. load has to run before show, since show only sees the banner and callback that
 * load stored; destroy releases the banner and drops the callback. SDK events reach the caller
 * through a listener that holds the callbacks weakly.
 */
package adapter.inmobi

import android.app.Activity
import android.content.Context
import android.view.View
import ads.adapters2.ExternalBannerCallback
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import ads.error.AdErrorInfo
import ads.model.AdLayout
import ads.model.CreativeApi
import ads.model.LegislationData
import adapter.api.PeldeRo
import adapter.api.AdCapabilities
import adapter.api.BannerAdapter
import adapter.api.CreativeRenderer
import adapter.error.AdError2
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiAdRequestStatus.StatusCode
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.listeners.BannerAdEventListener
import com.inmobi.sdk.InMobiSdk
import com.ixtenix.inventory.navidad.adapters.inmobi.payload.InmobiPayloadData
import com.ixtenix.inventory.navidad.adapters.inmobi.placements.InmobiPlacementData
import presentation.AppServices
import sdkinit.InitErrorCallback
import java.lang.ref.WeakReference

class InMobiBannerAdapter(
    placements: Map<String?, String?>,
    private val appServices: AppServices,
    private val testMode: Boolean,
) : BannerAdapter, AdCapabilities {

    private var callback: ExternalBannerCallback? = null
    private var banner: InMobiBanner? = null

    private val placementLazy = lazy {
        InmobiPlacementData.fromMap(
            placements,
        )
    }

    /**
     * Parsed from the placements map as well, because the constructor receives no separate payload
     * map.
     */
    private val payloadLazy = lazy {
        InmobiPayloadData.fromMap(
            placements,
        )
    }
    private val adapterLazy = lazy { InMobiConsentManager() }
    /**
     * Read at construction from the shared lazyExtension, so every instance returns the same
     * CreativeApi object, with Native set.
     */
    private val creativeApis: CreativeApi = lazyExtension.value

    /**
     * Returns the map from getRtbImpressionExtension, which holds the InMobi bid token.
     */
    override suspend fun initialize(context: Context): Any {
        return getRtbImpressionExtension()
    }

    override fun isSupported(): Boolean {
        return true
    }

    override fun getCreativeApis(): CreativeApi {
        return creativeApis
    }

    /**
     * The callbacks are cast without a check, so any PeldeRo that is not an ExternalBannerCallback
     * throws ClassCastException. Only a Renderer2 with non-null creative text gets a banner;
     * anything else is reported as error code 3 without touching the SDK.
     */
    override suspend fun load(activity: Activity, callbacks: PeldeRo, creative: CreativeRenderer) {
        val bannerCallback = callbacks as ExternalBannerCallback
        callback = bannerCallback
        val bidMarkup = (creative as? CreativeRenderer.Renderer2)?.creative
        if (bidMarkup != null) {
            val bidMarkupBytes = bidMarkup.toByteArray()
            adapterLazy.value.applyConsent(
                appServices, testMode,
                "InMobi", payloadLazy.value
            )


            val ccpaPayload = adapterLazy.value.buildCcpaPayload(
                appServices,
                testMode
            )

            val banner = InMobiBanner(activity, placementLazy.value.placement)
            // A null CCPA payload leaves the banner without extras.
            ccpaPayload?.let(banner::setExtras)
            // Fixed to the NORMAL layout, the same size that getSizeMode and getMaxSizeMode
            // report.
            AdLayout.NORMAL.let { size ->
                banner.setBannerSize(size.width, size.height)
            }

            banner.setEnableAutoRefresh(false)

            // The weak reference keeps the SDK listener from holding the caller's callbacks alive;
            // events that arrive after the callbacks are collected are dropped.
            banner.setListener(WeakBannerEventListener(WeakReference(callbacks)))
            banner.load(bidMarkupBytes)

            this.banner = banner
        } else {
            bannerCallback.onError(AdError2(3, "Missing seat bid creative"))
        }

    }

    /**
     * Maps SDK events onto PeldeRo calls: load success to onLoaded, dismissal to onClosed, click
     * to onShown, and impression to onDestroy followed by onPause.
     */
    class WeakBannerEventListener(private val callbackRef: WeakReference<PeldeRo>) :
        BannerAdEventListener() {
        override fun onAdLoadSucceeded(ad: InMobiBanner, info: AdMetaInfo) {
            callbackRef.get()?.onLoaded()
        }

        override fun onAdLoadFailed(ad: InMobiBanner, status: InMobiAdRequestStatus) {
            // A failure reported with NO_ERROR is ignored.
            if (status.statusCode != StatusCode.NO_ERROR) {
                val callbacks = callbackRef.get() ?: return
                val errorCode: String? = status.statusCode.name
                val errorMessage = status.message
                val error = if (errorCode == null) {
                    AdError2(9, errorMessage)
                } else {
                    // The status name is turned back into its enum constant and mapped. For
                    // example, NO_FILL gives 7, REQUEST_TIMED_OUT gives 5 and any unlisted code
                    // gives 9; the name is also kept in the error.
                    val code = when (StatusCode.valueOf(errorCode)) {
                        StatusCode.NO_FILL -> 7
                        StatusCode.REQUEST_INVALID, StatusCode.INTERNAL_ERROR -> 2
                        StatusCode.NETWORK_UNREACHABLE, StatusCode.SERVER_ERROR -> 4
                        StatusCode.REQUEST_TIMED_OUT -> 5
                        else -> 9
                    }
                    AdError2(code, errorMessage, errorCode, null)
                }
                callbacks.onError(error)
            }
        }

        override fun onAdDismissed(banner: InMobiBanner) {
            callbackRef.get()?.onClosed()
        }

        override fun onAdClicked(ad: InMobiBanner, params: MutableMap<Any, Any>) {
            callbackRef.get()?.onShown()
        }

        override fun onAdImpression(ad: InMobiBanner) {
            val callbacks = callbackRef.get()
            if (callbacks != null) {
                callbacks.onDestroy()
                callbacks.onPause()
            }
        }
    }

    override fun getSizeMode(activity: Activity): AdLayout {
        return AdLayout.NORMAL
    }

    override fun getMaxSizeMode(activity: Activity): AdLayout {
        return AdLayout.NORMAL
    }

    override fun destroy() {
        banner?.destroy()
        callback = null
    }

    /**
     * With a banner, the callback gets onClicked and the view is returned. Without one,
     * onShowError with code 1 is sent, and the return inside run exits show with null.
     */
    override fun show(): View? {
        return banner?.let {
            callback?.onClicked()
            it
        } ?: run {
            callback?.onShowError(AdErrorInfo(1, "Inmobi ad is null"))
            return null
        }
    }

    override fun show2(
        activity: Activity,
        data: LegislationData,
        statusCallback: StatusCallback,
        privacyCallback: PrivacyConfigCallback,
    ) {
        val onInitialized: (Boolean) -> Unit = { initialized ->
            statusCallback.onResult(initialized)
        }

        // Reports success right away when the SDK is already initialised for this key;
        // otherwise initialisation is requested.
        val placementData = placementLazy.value
        if (InMobiSdk.isSDKInitialized()
            && (InmobiSdkConfig.accountKey == placementData.key
                    || InmobiSdkConfig.accountKey == null)
        ) {
            onInitialized(true)
            return
        }
        // Otherwise the outcome reaches statusCallback only through InitErrorCallback, which is
        // given the placement data and onInitialized.
        InMobiSdk.init(
            activity.applicationContext, placementData.key, null,
            InitErrorCallback(placementData, onInitialized)
        )
    }

}
