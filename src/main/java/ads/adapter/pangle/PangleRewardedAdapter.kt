/*
 * Connects the Pangle rewarded format to the app's InterstitialAdapter contract, so the host
 * drives it like an interstitial. The constructor parses the placement map into an app id and a
 * placement id. show2 hands over the consent applier and initializes the SDK if needed, load
 * requests an ad, and show attaches the interaction listener and displays the ad. An earned reward
 * is reported through onResume, while a failed reward reaches the host through no callback method.
 * The ad and the callback are the state shared with the weakly referencing listener classes.
 */
package ads.adapter.pangle

import android.app.Activity
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest
import java.lang.ref.WeakReference
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import adapter.api.PeldeRo
import adapter.api.CreativeRenderer
import adapter.api.InterstitialAdapter
import adapter.api.LoadState
import ads.model.LegislationData
import ads6.AdLogger
import app.media.util.AppUtils
import app.pangle.PanglePlacementData
import app.pangle2.PangleConsentApplier
import app.pangle2.PangleInitCallback

class PangleRewardedAdapter(placementsWithPrivacySettingsMap: Map<String, String>) :
    InterstitialAdapter {
    private val publisherConfiguration: PanglePlacementData
    /**
     * Set only by the load listener on success; show treats null as no ad ready.
     */
    private var rewardedAd: PAGRewardedAd? = null
    private var callback: PeldeRo? = null

    /**
     * Holds the callback object itself, so events keep flowing after destroy clears the adapter's
     * field, as long as that object is reachable.
     */
    private class RewardedInteractionListener(private val callbackRef: WeakReference<PeldeRo?>) :
        PAGRewardedAdInteractionListener {
        public override fun onUserEarnedRewardFail(code: Int, message: String) {
        }

        /**
         * The reward item is not forwarded; the host learns that the reward was earned only
         * through onResume.
         */
        public override fun onUserEarnedReward(resource: PAGRewardItem) {
            val callback = callbackRef.get()
            if ((callback != null)) {
                callback.onResume()
            }
        }

        public override fun onAdShowed() {
            val callback = callbackRef.get()
            if ((callback != null)) {
                callback.onShown()
            }
        }

        public override fun onAdClicked() {
            val callback = callbackRef.get()
            if ((callback != null)) {
                callback.onClicked()
            }
        }

        public override fun onAdDismissed() {
            val callback = callbackRef.get()
            if ((callback != null)) {
                callback.onClosed()
            }
        }
    }

    /**
     * Holds the adapter weakly so a pending request does not keep it alive; if the adapter has
     * been collected, results are dropped.
     */
    private class RewardedLoadListener(private val adRef: WeakReference<PangleRewardedAdapter>) :
        PAGRewardedAdLoadListener {
        public override fun onAdLoaded(ad: PAGRewardedAd) {
            val adapter = this.adRef.get()
            if (adapter != null) {
                // The ad is stored before onLoaded, so show can be called from inside that
                // callback.
                adapter.rewardedAd = ad
                val callback = adapter.callback
                if ((callback != null)) {
                    callback.onLoaded()
                }
            }
        }

        public override fun onError(code: Int, message: String) {
            val adapter = this.adRef.get()
            if (adapter != null) {
                val callback = adapter.callback
                if ((callback != null)) {
                    callback.onError(
                        AppUtils.createError(
                            code,
                            message
                        )
                    )
                }
            }
        }
    }

    init {
        publisherConfiguration =
            PanglePlacementData.PanglePlacementFactory.fromMap(placementsWithPrivacySettingsMap)
    }

    /**
     * The consent applier goes to the host first. Initialized is then reported at once if the SDK
     * is already up; otherwise init runs with the app id and PangleInitCallback reports the
     * result.
     */
    override fun show2(
        activity: Activity,
        legislationData: LegislationData,
        statusCallback: StatusCallback,
        privacyConfigCallback: PrivacyConfigCallback
    ) {
        privacyConfigCallback.invoke(PangleConsentApplier.instance)
        if (PAGSdk.isInitSuccess()) {
            statusCallback.invoke(LoadState.Initialized.instance)
        } else {
            PAGSdk.init(
                activity,
                PAGConfig.Builder().appId(publisherConfiguration.appId).build(),
                PangleInitCallback(statusCallback)
            )
        }
    }

    override suspend fun load(activity: Activity, adCallback: PeldeRo, renderer: CreativeRenderer) {
        // Any PeldeRo is accepted. The load listener reads this field when the SDK answers, not
        // when the request is made.
        callback = adCallback
        val request = PAGRewardedRequest()
        PAGRewardedAd.loadAd(
            publisherConfiguration.placementId,
            request,
            RewardedLoadListener(WeakReference(this))
        )
    }

    override fun destroy() {
        // Drops both references. A load that finishes later still stores its ad, but no callback
        // is told.
        rewardedAd = null
        callback = null
    }

    override fun show(currentActivity: Activity) {
        val rewardedAd = this.rewardedAd
        if (rewardedAd != null) {
            // The listener is attached before the SDK show call, so the showed and reward events
            // find it.
            rewardedAd.setAdInteractionListener(RewardedInteractionListener(WeakReference(callback)))
            val callback = this.callback
            if ((callback != null)) {
                callback.onShowStarted()
            }
            rewardedAd.show(currentActivity)
        } else {
            val callback = this.callback
            if ((callback != null)) {
                // No ad is loaded, so the error with code 3 is logged against the callback and
                // nothing is shown. With no callback nothing is reported.
                AdLogger.reportError(
                    3,
                    "Pangle failed to show ad. No rewarded ad was ready.",
                    callback
                )
            }
        }
    }
}
