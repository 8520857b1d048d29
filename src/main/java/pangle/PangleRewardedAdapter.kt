/*
 * Adapts Pangle header-bidding rewarded ads to the app's InterstitialAdapter contract, in the same
 * shape as the interstitial adapter. show2 applies consent and initializes the SDK once,
 * initialize returns bidding data for the placement, and load stores the callback and requests the
 * ad with the bid creative string. RewardedLoadListener puts the result into rewardedAd and
 * attaches a RewardedInteractionCallback, which forwards reward and lifecycle events as well.
 * show(activity) displays the stored ad or reports an error. All SDK-side listeners hold weak
 * references, so their events are dropped once the adapter or callback has been collected.
 */
package pangle

import android.app.Activity
import android.content.Context
import ads.bidding.PayloadDataSupplier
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
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionCallback
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest
import java.lang.ref.WeakReference

/** Pangle 激励广告平台适配器（Header Bidding）。 */
class PangleRewardedAdapter(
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
     * Assigned in the init block at the end of the class from PayloadDataSupplier. It is built on
     * the first .value read and cached after that.
     */
    private val placementData: Lazy<PanglePayloadData>

    /**
     * Written by RewardedLoadListener.onAdLoaded and read by show(); null until a result arrives.
     */
    var rewardedAd: PAGRewardedAd? = null // 保存加载后的激励广告
    // 广告回调
    var callback: PeldeRo? = null

    /**
     * Forces the lazy payload, then returns PangleBiddingCommon's result for this placement ID as
     * is.
     */
    override suspend fun initialize(context: Context): Any? {
        return PangleBiddingCommon.getRtbImpressionExtension(placementData.value.placementId)
    }

    override val creativeApis: CreativeApi
        /** 获取与创意渲染相关的 CreativeApi。 */
        get() = creativeApi

    /**
     * Consent is passed on each call before the static SDK check. Init runs only while the SDK has
     * not yet succeeded, with the placement's app ID; the outcome reaches statusCallback through
     * PangleInitCallback.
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

    /**
     * 异步加载Pangle激励广告所需的逻辑。
     */
    override suspend fun load(activity: Activity, peldeRo: PeldeRo, renderer: CreativeRenderer) {
        // Stored before loadAd so the load listener finds it. It is also the callback captured by
        // the interaction callback once the ad loads.
        callback = peldeRo

        val creativeUrl = (renderer as? CreativeRenderer.Renderer2)?.creative

        // Only a CreativeRenderer.Renderer2 carrying a non-null creative leads to a request.
        if (creativeUrl !=null) {
            val adRequest = PAGRewardedRequest()
            adRequest.setAdString(creativeUrl) // 使用竞价返回的广告字符串

            val config = placementData.value

            // The placement ID comes from the cached payload. The listener holds this adapter
            // weakly.
            PAGRewardedAd.loadAd(
                config.placementId,
                adRequest,
                RewardedLoadListener(WeakReference(this))
            )
        } else {
            // No bid string: code 7, the no-fill message and the caller's callback are handed to
            // g_2.j, and no request is made.
            android.support.v4.media.session.g_2.j(7, LOAD_FAILED_MESSAGE, peldeRo)
        }
    }

    /**
     * 当广告展示时调用，处理广告回调。
     *
     * @param activity 当前 Activity
     */
    override fun show(activity: Activity) {
        val pagRewardedAd = rewardedAd
        // The local copy keeps the null check and the show call on the same ad. With no ad, code 1
        // goes to AdLogger only if a callback is set.
        if (pagRewardedAd != null) {
            // 如果广告已成功加载，则展示广告
            if (callback != null) {
                callback!!.onClicked()
            }
            // 展示广告
            pagRewardedAd.show(activity)
        } else if (callback != null) {
            // 如果广告未加载，则报告展示错误
            AdLogger.reportError(
                1,
                "Pangle failed to show hb rewarded ad. Ad was null.", callback!!
            )
        }
    }

    /**
     * Nothing is released here, and rewardedAd keeps its value.
     */
    override fun destroy() {
        // 无需处理
    }

    /**
     * 激励广告加载回调，负责把广告对象同步给适配器。
     */
    class RewardedLoadListener(
        adapterRef: WeakReference<PangleRewardedAdapter>
    ) : PAGRewardedAdLoadListener {
        private val adapterRef: WeakReference<PangleRewardedAdapter>

        init {
            this.adapterRef = adapterRef
        }
        /**
         * 当Pangle成功加载奖励广告时调用.
         *
         * @param pagRewardedAd 广告对象
         */
        override fun onAdLoaded(pagRewardedAd: PAGRewardedAd?) {
            // 获取适配器弱引用
            val rewardedAdapterRef = adapterRef
            // 尝试获取适配器对象
            val rewardedAdapter = rewardedAdapterRef.get()
            // A collected adapter means the load result is discarded.
            if (rewardedAdapter != null) {
                // 设置广告互动回调
                if (pagRewardedAd != null) {
                    // The weak reference wraps the callback held right now, so replacing the
                    // adapter's callback later does not affect this ad. A null ad still overwrites
                    // rewardedAd and reports onLoaded.
                    pagRewardedAd.setAdInteractionCallback(
                        RewardedInteractionCallback(WeakReference(rewardedAdapter.callback))
                    )
                }
                // 将加载的广告对象赋值给适配器
                rewardedAdapter.rewardedAd = pagRewardedAd
                if (rewardedAdapter.callback != null) {
                    // 如果适配器存在回调，则通知广告加载完成
                    rewardedAdapter.callback!!.onLoaded()
                }
            }
        }

        /**
         * The SDK code and message become an error through AppUtils.toAdError. This happens only
         * when both the adapter and its callback are still present; rewardedAd is left as it was.
         */
        override fun onError(errorCode: Int, errorMessage: String) {
            // 获取适配器的弱引用对象
            val rewardedAdapterReference = adapterRef
            // 尝试获取适配器对象
            val rewardedAdapter = rewardedAdapterReference.get()

            if (rewardedAdapter != null) {
                if (rewardedAdapter.callback != null) {
                    rewardedAdapter.callback!!.onError(
                        AppUtils.toAdError(errorCode, errorMessage)
                    )
                }
            }
        }
    }

    /**
     * 监听奖励广告生命周期事件并向外部回调转发。
     */
    class RewardedInteractionCallback(
        externalCallback: WeakReference<out PeldeRo?>
    ) : PAGRewardedAdInteractionCallback() {
        /**
         * Read freshly on every event; once the callback has been collected, events are silently
         * ignored.
         */
        private val callbackRef: WeakReference<out PeldeRo?> = externalCallback
        /**
         * 当广告点击时的回调方法
         */
        override fun onAdClicked() {
            // 获取广告点击时的回调对象
            val callback = callbackRef
            // 尝试获取回调对象
            val peldeRo = callback.get()
            if (peldeRo != null) {
                // 如果回调对象不为空，则调用onShown方法
                peldeRo.onShown()
            }
        }

        /**
         * 当广告被关闭时调用.
         */
        override fun onAdDismissed() {
            // 获取奖励广告的回调引用
            val rewardedAdCallback = callbackRef
            // 尝试获取回调对象
            val peldeRo = rewardedAdCallback.get()
            if (peldeRo != null) {
                // 如果回调对象存在，则调用onClosed方法
                peldeRo.onClosed()
            }
        }

        /**
         * 当广告开始展示时调用.
         */
        override fun onAdShowed() {
            // 处理广告展示的回调
            val peldeRo = callbackRef
            // 尝试获取回调对象
            val callback = peldeRo.get()
            if (callback != null) {
                // 如果回调对象不为null，则调用onPause方法
                callback.onPause()
            }
            val peldeRo2 = peldeRo
            // 获取回调对象
            val callback2 = peldeRo2.get()
            // The second read can find null if the callback was collected after the first call.
            if (callback2 != null) {
                callback2.onDestroy()
            }
        }

        /**
         * 当用户获得奖励时调用.
         *
         * @param pagRewardItem 奖励项
         */
        override fun onUserEarnedReward(pagRewardItem: PAGRewardItem?) {
            // 处理用户获取奖励回调
            val callbackWeakReference = callbackRef
            // 获取回调对象
            val peldeRo = callbackWeakReference.get()
            // Reward events reach the same weakly held callback, and are lost if it has been
            // collected.
            if (peldeRo != null) {
                // 如果回调对象不为null，则调用onResume方法
                peldeRo.onResume()
            }
        }
    }

    companion object {
        private const val LOAD_FAILED_MESSAGE = "Pangle hb rewarded returned no fill"
    }

    /**
     * Runs after the property declarations above, so placementData is assigned before construction
     * ends; no earlier initializer reads it.
     */
    init {
        placementData = lazy(PayloadDataSupplier(placements))
    }
}
