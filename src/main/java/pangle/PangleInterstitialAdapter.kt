/*
 * Adapts Pangle header-bidding interstitials to the InterstitialAdapter contract. show2 applies
 * consent and starts the Pangle SDK when needed, initialize returns bidding data for the
 * placement, and load stores the caller's callback and sends the bid creative string to
 * PAGInterstitialAd.loadAd. InterstitialLoadListener stores the loaded ad and attaches an
 * InterstitialInteractionCallback that forwards SDK events to that callback. show(activity) then
 * displays the stored ad or reports an error. The listeners reach the adapter and callback only
 * through weak references.
 */
package pangle

import android.app.Activity
import android.content.Context
import ads.admob.AdPayloadRouterLite
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import ads.model.CreativeApi
import ads.model.LegislationData
import ads6.AdLogger
import adapter.api.PeldeRo
import adapter.api.AdCapabilities
import adapter.api.CreativeRenderer
import adapter.api.InterstitialAdapter
import adapter.api.LoadState
import app.media.util.AppUtils
import app.pangle.PanglePayloadData
import app.pangle2.PangleConsentApplier
import app.pangle2.PangleInitCallback
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionCallback
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest
import java.lang.ref.WeakReference

/** Pangle 插屏广告平台适配器（Header Bidding）。 */
class PangleInterstitialAdapter(
    private val creativeApi: CreativeApi,
    private val biddingEnabled: Boolean,
    placements: Map<String, String>
) : InterstitialAdapter, AdCapabilities {
    /**
     * Mirrors the biddingEnabled constructor flag and nothing else.
     */
    override val isSupported: Boolean
        get() = biddingEnabled
    /**
     * Assigned in the init block at the end of the class. Being lazy, the payload is built on the
     * first .value read (in show2, load or initialize) and then cached.
     */
    private val placementData: Lazy<PanglePayloadData>

    /**
     * Set by InterstitialLoadListener.onAdLoaded, and stays null until a load result arrives.
     */
    var interstitialAd: PAGInterstitialAd? = null // 保存加载后的插屏广告实例
    // 广告回调
    var callback: PeldeRo? = null

    /**
     * Forces the lazy payload, then returns PangleBiddingCommon's result for this placement ID
     * unchanged.
     */
    override suspend fun initialize(context: Context): Any? {
        return PangleBiddingCommon.getRtbImpressionExtension(placementData.value.placementId)
    }

    override val creativeApis: CreativeApi
        /** 获取与创意渲染相关的 CreativeApi。 */
        get() = creativeApi

    /**
     * Consent is applied on every call. If the static SDK check already reports success,
     * Initialized is sent at once and the app ID goes unused.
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
        if (PAGSdk.isInitSuccess()) {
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

    override suspend fun load(activity: Activity, peldeRo: PeldeRo, renderer: CreativeRenderer) {
        // Stored before the request so the load listener and show() can reach it. A new load
        // replaces it for later loads, but an interaction callback already attached keeps the
        // callback it captured.
        callback = peldeRo
        val creativeUrl = (renderer as? CreativeRenderer.Renderer2)?.creative
        // Only a CreativeRenderer.Renderer2 with a non-null creative proceeds; otherwise no
        // request is made.
        if (creativeUrl !=null) {
            val adRequest = PAGInterstitialRequest()
            // The bid creative string ties this request to the won auction.
            adRequest.setAdString(creativeUrl)

            val config = placementData.value

            // Weakly referenced listener, so a collected adapter simply drops the result.
            PAGInterstitialAd.loadAd(
                config.placementId,
                adRequest,
                InterstitialLoadListener(WeakReference(this))
            )
        } else {
            // No bid string: code 7, the no-fill message and the caller's callback are handed to
            // g_2.j.
            android.support.v4.media.session.g_2.j(7, LOAD_FAILED_MESSAGE, peldeRo)
        }
    }

    override fun show(activity: Activity) {
        val pagInterstitialAd = interstitialAd
        // With an ad loaded, it is shown on the given Activity. With none, code 1 is reported
        // through AdLogger, but only if a callback exists; otherwise nothing happens.
        if (pagInterstitialAd != null) {
            // 如果广告已成功加载，则展示广告
            if (callback != null) {
                callback!!.onClicked()
            }
            // 展示广告
            pagInterstitialAd.show(activity)
        } else if (callback != null) {
            // 如果广告未加载，则报告展示错误
            AdLogger.reportError(
                1,
                "Pangle failed to show hb interstitial ad. Ad was null.", callback!!
            )
        }
    }

    /**
     * Nothing is released here, and interstitialAd keeps its value.
     */
    override fun destroy() {
        // 无需处理
    }

    /**
     * 插屏加载回调；保存加载结果并报告给广告回调。
     */
    class InterstitialLoadListener(
        adapterRef: WeakReference<PangleInterstitialAdapter>
    ) : PAGInterstitialAdLoadListener {
        private val adapterRef: WeakReference<PangleInterstitialAdapter>

        init {
            this.adapterRef = adapterRef
        }
        /**
         * 当加载广告时调用.
         *
         * @param pagInterstitialAd 广告对象
         */
        override fun onAdLoaded(pagInterstitialAd: PAGInterstitialAd?) {
            // 获取适配器引用
            val adapter = adapterRef
            // 尝试获取适配器对象
            val loadedAdapter = adapter.get()
            // A null here means the adapter has been collected, and the result is dropped.
            if (loadedAdapter != null) {
                // 设置广告互动回调
                if (pagInterstitialAd != null) {
                    // Captures a weak reference to the callback as it is now. A null ad still
                    // overwrites interstitialAd and reports onLoaded.
                    pagInterstitialAd.setAdInteractionCallback(
                        InterstitialInteractionCallback(WeakReference(loadedAdapter.callback))
                    )
                }
                // 更新广告对象
                loadedAdapter.interstitialAd = pagInterstitialAd
                if (loadedAdapter.callback != null) {
                    // 通知广告加载完成
                    loadedAdapter.callback!!.onLoaded()
                }
            }
        }

        /**
         * 加载广告时发生错误.
         *
         * @param errorCode 错误代码
         * @param errorMessage 错误信息
         */
        override fun onError(errorCode: Int, errorMessage: String) {
            // 获取适配器的引用
            val adapter = adapterRef
            // 尝试获取适配器实例
            val adapter2 = adapter.get()

            // Errors are reported only when both the adapter and its callback are still present.
            // AppUtils.toAdError builds the error from the SDK code and message.
            if (adapter2 != null) {
                if (adapter2.callback != null) {
                    // 调用回调的onError方法，传递错误码和错误信息
                    adapter2.callback!!.onError(
                        AppUtils.toAdError(errorCode, errorMessage)
                    )
                }
            }
        }
    }

    /**
     * 接收插屏广告状态回调，并转发至外部接口。
     */
    class InterstitialInteractionCallback(
        externalCallback: WeakReference<out PeldeRo?>
    ) : PAGInterstitialAdInteractionCallback() {
        /**
         * Read on each event; events after the callback has been collected are dropped.
         */
        private val callbackRef: WeakReference<out PeldeRo?> = externalCallback
        /**
         * 当广告点击事件发生时调用
         */
        override fun onAdClicked() {
            // 获取回调引用
            val callback = callbackRef
            // 尝试获取回调对象
            val peldeRo = callback.get()
            if (peldeRo != null) {
                // 回调对象不为null，则调用onShown方法
                peldeRo.onShown()
            }
        }

        /**
         * 当广告被关闭时调用.
         */
        override fun onAdDismissed() {
            // 处理广告关闭事件
            val interstitialInteractionCallbackWeakReference = callbackRef
            // 获取回调对象
            val interstitialInteractionCallback =
                interstitialInteractionCallbackWeakReference.get()
            if (interstitialInteractionCallback != null) {
                // 调用回调的onClosed方法
                interstitialInteractionCallback.onClosed()
            }
        }

        /**
         * 当广告显示时调用.
         */
        override fun onAdShowed() {
            // 处理广告显示事件
            val interstitialCallbackRef = callbackRef
            // 尝试获取回调对象
            val interstitial = interstitialCallbackRef.get()
            if (interstitial != null) {
                // 如果回调对象不为空，则调用onPause方法
                interstitial.onPause()
            }
            // 再次获取回调对象
            val interstitial2 = interstitialCallbackRef.get()
            // The second read can find null if the callback is collected after the first call.
            if (interstitial2 != null) {
                interstitial2.onDestroy()
            }
        }
    }

    companion object {
        private const val LOAD_FAILED_MESSAGE = "Pangle hb interstitial returned no fill"
    }

    /**
     * Runs after the property declarations above, so placementData is set before construction
     * ends; no earlier initializer reads it.
     */
    init {
        placementData = lazy(AdPayloadRouterLite(placements))
    }
}
