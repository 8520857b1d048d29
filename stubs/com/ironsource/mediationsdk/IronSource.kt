// Stand-in for the ironSource ad SDK's entry point (demand-only mode; the SDK is not served by a
// registry). Once initISDemandOnly has run, an instance's interstitial or rewarded video loads on
// the main thread and tells the listener set for its kind: a non-empty instance id fills, an empty
// one fails with 509 (no fill), a load before the start fails with 510. A loaded instance shows
// once, as the plain ad (stubs/adstandin) over the activity it was loaded with: opened, clicked for
// a tap, then (rewarded video) the reward and closed as it ends; with no ad the show fails (509).
// A banner instance loads the same way into its layout (the plain ad as a view) and tells the
// layout's listener: loaded (or failed), shown once the layout is on a window, clicked for a tap.
// The consent and the metadata the app sets are kept as given.
package com.ironsource.mediationsdk

import adstandin.PlainAd
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener
import com.ironsource.mediationsdk.logger.IronSourceError

object IronSource {
    enum class AD_UNIT { INTERSTITIAL, REWARDED_VIDEO, NATIVE_AD, BANNER }

    /** The app key the SDK was started with, null before initISDemandOnly. */
    @JvmStatic var appKey: String? = null
        private set
    @JvmStatic var consent: Boolean? = null
        private set
    @JvmStatic val metaData = mutableMapOf<String, String>()

    private var interstitialListener: ISDemandOnlyInterstitialListener? = null
    private var rewardedListener: ISDemandOnlyRewardedVideoListener? = null
    private val interstitials = mutableMapOf<String, Activity>()
    private val rewardedVideos = mutableMapOf<String, Activity>()
    private val main = Handler(Looper.getMainLooper())

    @JvmStatic fun onResume(activity: Activity) {}

    @JvmStatic fun onPause(activity: Activity) {}

    @JvmStatic fun setMetaData(key: String, value: String) {
        metaData[key] = value
    }

    @JvmStatic fun setConsent(consent: Boolean) {
        this.consent = consent
    }

    @JvmStatic fun setISDemandOnlyInterstitialListener(listener: ISDemandOnlyInterstitialListener) {
        interstitialListener = listener
    }

    @JvmStatic fun setISDemandOnlyRewardedVideoListener(listener: ISDemandOnlyRewardedVideoListener) {
        rewardedListener = listener
    }

    @JvmStatic fun initISDemandOnly(context: Context, appKey: String, vararg adUnits: AD_UNIT) {
        this.appKey = appKey
    }

    /** Null where [instanceId] fills, else why it does not. */
    private fun loadError(instanceId: String?): IronSourceError? = when {
        appKey == null -> IronSourceError(510, "The SDK is not initialized.")
        instanceId.isNullOrEmpty() -> IronSourceError(509, "No fill.")
        else -> null
    }

    @JvmStatic fun loadISDemandOnlyInterstitial(activity: Activity, instanceId: String) {
        main.post {
            val error = loadError(instanceId)
            if (error == null) {
                interstitials[instanceId] = activity
                interstitialListener?.onInterstitialAdReady(instanceId)
            } else {
                interstitialListener?.onInterstitialAdLoadFailed(instanceId, error)
            }
        }
    }

    @JvmStatic fun isISDemandOnlyInterstitialReady(instanceId: String): Boolean = instanceId in interstitials

    @JvmStatic fun showISDemandOnlyInterstitial(instanceId: String) {
        val listener = interstitialListener
        val activity = interstitials.remove(instanceId)
        if (activity == null) {
            listener?.onInterstitialAdShowFailed(instanceId, IronSourceError(509, "No ad to show."))
            return
        }
        PlainAd.showFullScreen(activity, "ironSource",
            { listener?.onInterstitialAdOpened(instanceId) },
            { listener?.onInterstitialAdClicked(instanceId) },
            { listener?.onInterstitialAdClosed(instanceId) })
    }

    @JvmStatic fun loadISDemandOnlyRewardedVideo(activity: Activity, instanceId: String) {
        main.post {
            val error = loadError(instanceId)
            if (error == null) {
                rewardedVideos[instanceId] = activity
                rewardedListener?.onRewardedVideoAdLoadSuccess(instanceId)
            } else {
                rewardedListener?.onRewardedVideoAdLoadFailed(instanceId, error)
            }
        }
    }

    @JvmStatic fun isISDemandOnlyRewardedVideoAvailable(instanceId: String): Boolean = instanceId in rewardedVideos

    @JvmStatic fun showISDemandOnlyRewardedVideo(instanceId: String) {
        val listener = rewardedListener
        val activity = rewardedVideos.remove(instanceId)
        if (activity == null) {
            listener?.onRewardedVideoAdShowFailed(instanceId, IronSourceError(509, "No ad to show."))
            return
        }
        PlainAd.showFullScreen(activity, "ironSource",
            { listener?.onRewardedVideoAdOpened(instanceId) },
            { listener?.onRewardedVideoAdClicked(instanceId) },
            {
                listener?.onRewardedVideoAdRewarded(instanceId)
                listener?.onRewardedVideoAdClosed(instanceId)
            })
    }

    private val banners = mutableMapOf<String, ISDemandOnlyBannerLayout>()

    @JvmStatic fun createBannerForDemandOnly(activity: Activity, size: ISBannerSize): ISDemandOnlyBannerLayout =
        ISDemandOnlyBannerLayout(activity)

    @JvmStatic fun loadISDemandOnlyBanner(activity: Activity, layout: ISDemandOnlyBannerLayout, instanceId: String) {
        main.post {
            val error = loadError(instanceId)
            if (error != null) {
                layout.bannerDemandOnlyListener?.onBannerAdLoadFailed(instanceId, error)
                return@post
            }
            banners[instanceId] = layout
            layout.removeAllViews()
            layout.addView(PlainAd.view(activity, "ironSource") { layout.bannerDemandOnlyListener?.onBannerAdClicked(instanceId) })
            layout.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) {
                    layout.removeOnAttachStateChangeListener(this)
                    layout.bannerDemandOnlyListener?.onBannerAdShown(instanceId)
                }

                override fun onViewDetachedFromWindow(view: View) {}
            })
            layout.bannerDemandOnlyListener?.onBannerAdLoaded(instanceId)
        }
    }

    @JvmStatic fun destroyISDemandOnlyBanner(instanceId: String) {
        banners.remove(instanceId)?.destroy()
    }
}
