/*
 * Adapts Pangle header-bidding banners to the app's BannerAdapter contract. show2 applies consent
 * and starts the Pangle SDK when needed, initialize returns bidding data for the placement, and
 * load sends the bid creative string to PAGBannerAd.loadAd. The result arrives on
 * BannerLoadListener, which stores the ad in bannerAd and attaches a BannerInteractionCallback;
 * show() then hands back the ad's view. load must set callback before the listeners fire. Both
 * listeners hold only weak references, so events for a collected adapter or callback are dropped.
 */
package pangle

import android.app.Activity
import android.content.Context
import android.view.View
import ads.adapters2.ExternalBannerCallback
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import ads.admob.UnityPlacementRouter
import adapter.error.AdError2
import ads.error.AdErrorInfo
import ads.model.AdLayout
import ads.model.CreativeApi
import ads.model.LegislationData
import ads.util.SizeUtils
import ads3.AdsSettings
import adapter.api.PeldeRo
import adapter.api.AdCapabilities
import adapter.api.BannerAdapter
import adapter.api.CreativeRenderer
import adapter.api.LoadState
import app.media.util.AppUtils
import app.pangle.PangleBannerConfig
import app.pangle.PanglePayloadData
import app.pangle2.PangleConsentApplier
import app.pangle2.PangleInitCallback
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionCallback
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import presentation.AppServices
import java.lang.ref.WeakReference

/**
 * Pangle 横幅广告平台适配器（Header Bidding 模式）。
 *
 * 负责初始化 Pangle SDK、加载横幅广告、管理广告生命周期，并向外部回调报告状态。
 */
class PangleBannerAdapter(
    private val creativeApi: CreativeApi,
    private val biddingEnabled: Boolean,
    private val appServices: AppServices, // 应用服务接口
    placements: Map<String, String>
) : BannerAdapter, AdCapabilities {
    /**
     * Mirrors the biddingEnabled constructor flag; no other condition is checked.
     */
    override val isSupported: Boolean
        get() = biddingEnabled

    // 延迟获取Pangle占位数据
    private val placementData: Lazy<PanglePayloadData> =
        lazy(UnityPlacementRouter(placements))

    // 获取Pangle横幅配置数据
    private val placementConfig: PangleBannerConfig = PangleBannerConfig.Factory.fromMap(placements)

    /**
     * Reading placementData.value here runs the lazy initializer the first time and caches the
     * payload data. Consent is applied on every call, before the SDK state is checked.
     */
    override fun show2(
        activity: Activity,
        data: LegislationData,
        statusCallback: StatusCallback,
        privacyCallback: PrivacyConfigCallback
    ) {
        // 读取Pangle占位配置
        val config = placementData.value
        // 设置Pangle SDK全局隐私配置
        privacyCallback(PangleConsentApplier)
        // This is a static SDK check, so once any adapter's init has succeeded, later show2 calls
        // skip init and the app ID is not used.
        if (PAGSdk.isInitSuccess()) {
            // Reported at once, without waiting on any SDK callback; otherwise PangleInitCallback
            // receives the init outcome for statusCallback.
            statusCallback(LoadState.Initialized)
        } else {
            // 使用PAGConfig构建器来配置Pangle SDK
            val pagConfig = PAGConfig.Builder()
                .appId(config.appId) // Pangle的App ID
                .build()
            // 使用 Activity 和配置初始化Pangle SDK
            PAGSdk.init(activity, pagConfig, PangleInitCallback(statusCallback))
        }
    }

    /**
     * 使用竞价返回的广告字符串加载横幅广告。
     */
    override suspend fun load(
        activity: Activity,
        peldeRo: PeldeRo,
        renderer: CreativeRenderer
    ) {
        // Hard cast: a PeldeRo that is not an ExternalBannerCallback throws ClassCastException
        // here, before any request is made. The callback is stored before loadAd so that
        // BannerLoadListener can reach it.
        callback = peldeRo as ExternalBannerCallback
        // Header bidding：从 CreativeRenderer 中取出竞价返回的广告字符串
        val creativeUrl = (renderer as? CreativeRenderer.Renderer2)?.creative
        // Only a CreativeRenderer.Renderer2 with a non-null creative carries a bid; any other
        // renderer goes to the no-fill branch.
        if (creativeUrl != null) {
            // The anchored adaptive size needs all three flags. Example: smart banners on,
            // adaptive banners on and disableAdaptiveBanners false gives an adaptive size for the
            // current orientation, at the width from AppServices.getAdWidth converted by
            // SizeUtils.toInt.
            val disableAdaptiveBanners = placementConfig.disableAdaptiveBanners
            // 智能横幅与自适应横幅均开启且占位未禁用自适应时，使用锚定自适应尺寸
            val bannerSize: PAGBannerSize =
                if (appServices.adService.settings.isSmartBannerEnabled &&
                    appServices.adService.settings.isAdaptiveBannersEnabled &&
                    !disableAdaptiveBanners
                ) {
                    PAGBannerSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                        activity,
                        SizeUtils.toInt(AppServices.getAdWidth(activity))
                    )
                } else {
                    // Any one flag off gives the fixed 320×50 size, for example adaptive banners
                    // disabled globally. getSizeMode repeats this choice, so the two must change
                    // together.
                    PAGBannerSize.BANNER_W_320_H_50
                }

            val adRequest = PAGBannerRequest(bannerSize)
            // The bid creative string ties this request to the won auction. The placement ID is
            // read from the cached payload data.
            adRequest.setAdString(creativeUrl)

            val config = placementData.value

            // The listener holds the adapter weakly, so the SDK's reference to the listener does
            // not keep the adapter alive.
            PAGBannerAd.loadAd(
                config.placementId,
                adRequest,
                BannerLoadListener(WeakReference(this))
            )
        } else {
            // No bid creative: code 7 and the no-fill message go to the caller's callback, and no
            // request is sent.
            val error = AdError2(7, LOAD_FAILED_MESSAGE)
            peldeRo.onError(error)
        }
    }


    /**
     * 显示已加载的横幅广告并关联回调。
     * @return 要展示的横幅视图；如失败返回 null。
     */
    override fun show(): View? {
        // bannerAd is read once into a local, so the null check and the use see the same value.
        val pagBannerAd = bannerAd
        if (pagBannerAd != null) {
            if (callback != null) {
                callback!!.onClicked()
            }
            val pagBannerView = pagBannerAd.getBannerView()
            // A loaded ad whose getBannerView() returns null falls through to the show error, as
            // if no ad were loaded.
            if (pagBannerView != null) return pagBannerView
        }

        // Reached with no ad or no view: code 1 is reported. When no callback is set, the null
        // return is the only sign of failure.
        if (callback != null) callback!!.onShowError(
            AdErrorInfo(
                1,
                "Pangle failed to show hb banner ad. View was empty."
            )
        )
        return null
    }

    /** 返回 MAX_ADAPTIVE，并写入当前横幅尺寸的宽高。 */
    override fun getSizeMode(activity: Activity): AdLayout {
        val disableAdaptiveBanners = placementConfig.disableAdaptiveBanners
        // This is the same three-flag size choice as in load, so the reported dimensions match the
        // requested banner.
        val bannerSize: PAGBannerSize =
            if (appServices.adService.settings.isSmartBannerEnabled &&
                appServices.adService.settings.isAdaptiveBannersEnabled &&
                !disableAdaptiveBanners
            ) {
                PAGBannerSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                    activity,
                    SizeUtils.toInt(AppServices.getAdWidth(activity))
                )
            } else {
                PAGBannerSize.BANNER_W_320_H_50
            }

        val modeData = AdLayout.MAX_ADAPTIVE

        // Example: with any flag off, the returned layout carries width 320 and height 50.
        modeData.height = bannerSize.height
        modeData.width = bannerSize.width
        return modeData
    }

    /** 通过 PangleBiddingCommon 获取该占位的竞价数据。 */
    override suspend fun initialize(context: Context): Any? {
        // The first access builds the lazy payload. The placement ID goes to PangleBiddingCommon,
        // and its result is returned unchanged.
        return PangleBiddingCommon.getRtbImpressionExtension(placementData.value.placementId)
    }

    override val creativeApis: CreativeApi
        /** 获取与创意渲染相关的 CreativeApi。 */
        get() = creativeApi

    /** 根据全局设置和占位配置计算横幅尺寸模式。 */
    override fun getMaxSizeMode(activity: Activity): AdLayout {
        // FIT_PARENT needs smart banners on, the placement not disabling adaptive banners, and
        // adaptive banners on. Example: smart on with adaptive off gives NORMAL. These are the
        // same flags that choose the banner size in load.
        val adSizeMode: AdLayout
        // 获取广告尺寸设置
        val settings2: AdsSettings = appServices.adService.settings
        val smartBannerDisabled = placementConfig.disableAdaptiveBanners // 获取Pangle特定配置
        // 检查是否使用智能横幅
        if (!settings2.isSmartBannerEnabled) {
            adSizeMode = AdLayout.NORMAL
        } else if (smartBannerDisabled == true) {
            adSizeMode = AdLayout.NORMAL
        } else  // 判断全局是否支持自适应横幅
            if (!settings2.isAdaptiveBannersEnabled) {
                adSizeMode = AdLayout.NORMAL
            } else {
                adSizeMode = AdLayout.FIT_PARENT
            }

        return adSizeMode
    }


    override fun destroy() {
        val pagBannerAd = bannerAd
        // Destroys the stored SDK ad if there is one; with nothing loaded this does nothing.
        pagBannerAd?.destroy()
    }

    /**
     * 横幅加载回调，将加载结果转发给广告回调。
     */
    class BannerLoadListener(adapterRef: WeakReference<PangleBannerAdapter>) :
        PAGBannerAdLoadListener {
        /**
         * This is a weak reference, so the pending SDK request does not keep the adapter alive. If
         * the adapter has been collected, both load results are ignored.
         */
        private val bannerRef: WeakReference<PangleBannerAdapter>

        init {
            bannerRef = adapterRef
        } // 持有横幅适配器弱引用
        /**
         * 广告加载成功时的处理逻辑

         * @param pagBannerAd 加载完成的Pangle横幅广告
         */
        override fun onAdLoaded(pagBannerAd: PAGBannerAd?) {
            // 获取横向广告适配器的弱引用
            val adapterWeakReference = bannerRef
            // 尝试获取横向广告适配器实例
            val adapter2 = adapterWeakReference.get()
            // The interaction callback gets a weak reference to the callback held at this moment,
            // so a later change to adapter3.callback does not reach an ad that is already loaded.
            // A null ad still overwrites bannerAd and reports onLoaded.
            adapter2?.let { adapter3 ->
                // 设置横向广告的互动回调
                if (pagBannerAd != null) {
                    pagBannerAd.setAdInteractionCallback(
                        BannerInteractionCallback(
                            WeakReference(adapter3.callback)
                        )
                    )
                }

                // 保存加载的横幅广告信息
                adapter3.bannerAd = pagBannerAd
                // 通知横向广告已加载完成
                adapter3.callback?.onLoaded()
            }

        }

        /**
         * 当广告加载失败时调用.

         * @param i 错误码
         * @param s 错误信息
         */
        override fun onError(i: Int, s: String) {
            // 获取适配器弱引用处理横幅广告加载失败的情况
            val bannerAdapterWeakReference = bannerRef
            // 尝试获取横向广告适配器实例
            val adapter = bannerAdapterWeakReference.get()
            // AdapterUtils.toAdError builds the error from the SDK code and message. Nothing is
            // stored, so bannerAd keeps any earlier ad.
            adapter?.let { bannerAdapter ->
                // 记录加载失败的错误信息
                bannerAdapter.callback?.onError(AppUtils.toAdError(i, s))
            }

        }
    }

    /**
     * 将互动事件转发给外部广告回调的Pangle横幅互动监听。
     */
    class BannerInteractionCallback(
        externalCallback: WeakReference<out PeldeRo?>
    ) : PAGBannerAdInteractionCallback() {
        /**
         * Read on each event; once the callback has been collected, events are dropped silently.
         */
        private val callbackRef: WeakReference<out PeldeRo?> = externalCallback
        /**
         * 当广告被点击时调用.
         */
        override fun onAdClicked() {
            val callbackWeakReference = callbackRef
            // 获取回调对象
            val callback = callbackWeakReference.get()
            if (callback != null) {
                callback.onShown()
            }
        }

        /**
         * 当广告被关闭时调用.
         */
        override fun onAdDismissed() {
            val eXTERNALBANNERCALLBACKWeakReference = callbackRef
            // 获取回调对象

            val callback = eXTERNALBANNERCALLBACKWeakReference.get()
            if (callback != null) {
                callback.onClosed()
            }
        }

        /**
         * 当广告显示时调用.
         */
        override fun onAdShowed() {
            // The reference is read twice. If the callback is collected between the reads, only
            // the first call is made.
            val callbackWeakReference = callbackRef
            // 用于处理横幅广告显示时的事件
            val callbackWeakReference2 = callbackWeakReference
            // 尝试获取回调对象
            val callback = callbackWeakReference2.get()
            if (callback != null) {
                callback.onPause()
            }
            val externalBannerCallbackWeakReference = callbackWeakReference
            // 获取回调对象

            val externalBannerCallback = externalBannerCallbackWeakReference.get()
            if (externalBannerCallback != null) {
                externalBannerCallback.onDestroy()
            }
        }
    }

    /**
     * Set by load and read by show() and both listeners; null before the first load.
     */
    var callback: ExternalBannerCallback? = null // 横幅广告回调处理器
    /**
     * Written by BannerLoadListener.onAdLoaded, and read by show() and destroy().
     */
    var bannerAd: PAGBannerAd? = null // 已加载的 Pangle 横幅广告实例

    companion object {
        private const val LOAD_FAILED_MESSAGE = "Pangle hb banner returned no fill"
    }
}
