/*
 * Routes ironSource demand-only interstitial and rewarded-video callbacks to per-placement adapter
 * listeners, and runs the one-time SDK setup that adapters await before loading. initialize
 * registers this object as the SDK-wide interstitial and rewarded listener, so each such callback
 * arrives here and is looked up by its placement string in the matching lazily created map;
 * adapters fill those maps through the getters. The last placement reported ready is remembered
 * per format and used when a show failure names a placement that has no entry. Activity resume and
 * pause are passed on to the SDK, and the shared consent value is written by the MREC adapter.
 */
package adapter

import android.app.Activity
import ad.adapters.IbaStatus
import ads.admob2.ActivityLifecycleListener
import ads.markers.LoggerProvider
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener
import com.ironsource.mediationsdk.logger.IronSourceError
import java.util.Objects
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

object SupersonicManager : ActivityLifecycleListener(), ISDemandOnlyInterstitialListener,
    ISDemandOnlyRewardedVideoListener {
    /**
     * Set once initialize has run the SDK setup; later calls resume at once without repeating it,
     * so the child-directed flag and app id of the first call stay in effect.
     */
    private var isInitialized = false

    /**
     * Last consent value pushed to the SDK; the MREC adapter writes it before creating a banner
     * and copies it into its filter request.
     */
    var globalConsent: IbaStatus = IbaStatus.IBA_NOT_SET

    /**
     * Placement of the most recent interstitial ready callback that had a registered listener;
     * used as the fallback target in onInterstitialAdShowFailed.
     */
    private var readyInterstitialPlacement: String? = null
    /**
     * Same fallback for rewarded video, set by onRewardedVideoAdLoadSuccess.
     */
    private var readyRewardedPlacement: String? = null

    /**
     * Keyed by placement string and created on first access through its getter.
     */
    private val interstitialListenerMap =
        lazy { HashMap<String, ISDemandOnlyInterstitialListener>() }
    private val rewardedListenerMap = lazy { HashMap<String, ISDemandOnlyRewardedVideoListener>() }
    /**
     * Written by the MREC and banner adapters. Banner callbacks reach listeners through the layout,
     * not through this object.
     */
    val bannerListenerMap = lazy { HashMap<String, ISDemandOnlyBannerListener>() }
    private val nativeAdListenerMap = lazy { HashMap<String, Any>() }

    /**
     * Passes activity lifecycle events from the base listener on to the SDK.
     */
    override fun onResume(activity: Activity) {
        IronSource.onResume(activity)
    }

    override fun onPause(activity: Activity) {
        IronSource.onPause(activity)
    }

    /**
     * Returns the lazy map itself, so adapters register and remove listeners by changing it
     * directly.
     */
    fun getInterstitialListeners(): MutableMap<String, ISDemandOnlyInterstitialListener> {
        return interstitialListenerMap.value
    }

    fun getRewardedListeners(): MutableMap<String, ISDemandOnlyRewardedVideoListener> {
        return rewardedListenerMap.value
    }

    /**
     * Writes the same string to both metadata keys: "true" when isChildDirected is false and
     * "false" when it is true.
     */
    private fun setChildDirectedTreatment(isChildDirected: Boolean) {
        val value = if (!isChildDirected) "true" else "false"
        IronSource.setMetaData("is_child_directed", value)
        IronSource.setMetaData("is_deviceid_optout", value)
    }

    /**
     * The block runs synchronously inside suspendCancellableCoroutine, so the continuation is
     * resumed before it returns; the isActive checks skip the resume when the caller was already
     * cancelled.
     */
    public suspend fun initialize(appId: String, activity: Activity, isChildDirected: Boolean) {
        suspendCancellableCoroutine<Unit> { continuation ->
            if (isInitialized) {
                if (continuation.isActive) {
                    continuation.resume(Unit)
                }
            } else {
                // Metadata and both listeners are set before initISDemandOnly, so the SDK starts
                // with them in place; the application context is passed rather than the Activity.
                setChildDirectedTreatment(isChildDirected)
                IronSource.setISDemandOnlyInterstitialListener(this)
                IronSource.setISDemandOnlyRewardedVideoListener(this)
                IronSource.initISDemandOnly(
                    activity.getApplicationContext(),
                    appId,
                    IronSource.AD_UNIT.INTERSTITIAL,
                    IronSource.AD_UNIT.REWARDED_VIDEO,
                    IronSource.AD_UNIT.NATIVE_AD,
                    IronSource.AD_UNIT.BANNER
                )
                // Marked only after init returns; if initISDemandOnly throws, the flag stays false
                // and the awaiting coroutine fails with that exception.
                isInitialized = true
                if (continuation.isActive) {
                    continuation.resume(Unit)
                }
            }
        }
    }

    /**
     * False for null or for a layout the SDK reports destroyed; the MREC adapter uses this to
     * choose between building a new layout and reusing the current one.
     */
    fun isLayoutAlive(banner: ISDemandOnlyBannerLayout?): Boolean {
        return banner != null && !banner.isDestroyed()
    }

    /**
     * Records the placement as ready only when a listener is stored for it, then forwards. For
     * example, ready for "A" with a listener under "A" sets readyInterstitialPlacement to "A"; for
     * an unregistered "B" the field keeps its old value. The else branch forwards nothing and only
     * requires LoggerProvider.getLogger() to be non-null, throwing NullPointerException otherwise.
     */
    public override fun onInterstitialAdReady(placement: String?) {
        val adapterListeners = getInterstitialListeners()
        if (adapterListeners.containsKey(placement)) {
            readyInterstitialPlacement = placement

            val adapterListener = adapterListeners[placement]
            if (adapterListener != null) {
                adapterListener.onInterstitialAdReady(placement)
            }
        } else {
            Objects.requireNonNull(LoggerProvider.getLogger())
        }
    }

    /**
     * Same lookup without touching the ready placement, so a failed load leaves the previous ready
     * value in place.
     */
    public override fun onInterstitialAdLoadFailed(placement: String?, error: IronSourceError?) {
        val adapterListeners = getInterstitialListeners()
        if (adapterListeners.containsKey(placement)) {
            val adapterListener = adapterListeners[placement]
            if (adapterListener != null) {
                adapterListener.onInterstitialAdLoadFailed(placement, error)
            }
        } else {
            Objects.requireNonNull(LoggerProvider.getLogger())
        }
    }

    public override fun onInterstitialAdOpened(placement: String?) {
        val adapterListeners = getInterstitialListeners()
        if (adapterListeners.containsKey(placement)) {
            val adapterListener = adapterListeners[placement]
            if (adapterListener != null) {
                adapterListener.onInterstitialAdOpened(placement)
            }
        } else {
            Objects.requireNonNull(LoggerProvider.getLogger())
        }
    }

    /**
     * Closing does not clear readyInterstitialPlacement, so it keeps pointing at this placement
     * until another ready callback replaces it.
     */
    public override fun onInterstitialAdClosed(placement: String?) {
        val adapterListeners = getInterstitialListeners()
        if (adapterListeners.containsKey(placement)) {
            val adapterListener = adapterListeners[placement]!!
            adapterListener.onInterstitialAdClosed(placement)
        } else {
            Objects.requireNonNull(LoggerProvider.getLogger())
        }
    }

    /**
     * When the reported placement has no listener, the failure goes to the last ready placement
     * instead. Example: ready arrived for "A", then a show failure comes with null;
     * containsKey(null) is false, "A" is still registered, so A's listener receives the failure
     * with placement "A". If A's listener has been removed meanwhile, the logger branch runs.
     */
    public override fun onInterstitialAdShowFailed(placement: String?, error: IronSourceError?) {
        val adapterListeners = getInterstitialListeners()
        if (adapterListeners.containsKey(placement)) {
            val adapterListener = adapterListeners[placement]
            if (adapterListener != null) {
                adapterListener.onInterstitialAdShowFailed(placement, error)
            }
        } else if (adapterListeners.containsKey(readyInterstitialPlacement)) {
            val adapterListener = adapterListeners[readyInterstitialPlacement]!!
            adapterListener.onInterstitialAdShowFailed(readyInterstitialPlacement, error)
        } else {
            Objects.requireNonNull(LoggerProvider.getLogger())
        }
    }

    public override fun onInterstitialAdClicked(placement: String?) {
        val adapterListeners = getInterstitialListeners()
        if (adapterListeners.containsKey(placement)) {
            val adapterListener = adapterListeners[placement]
            if (adapterListener != null) {
                adapterListener.onInterstitialAdClicked(placement)
            }
        } else {
            Objects.requireNonNull(LoggerProvider.getLogger())
        }
    }

    /**
     * The only rewarded callback here with a non-null placement parameter; it sets
     * readyRewardedPlacement before forwarding, as onInterstitialAdReady does for interstitials.
     */
    public override fun onRewardedVideoAdLoadSuccess(placement: String) {
        val adapterListeners = getRewardedListeners()
        if (adapterListeners.containsKey(placement)) {
            readyRewardedPlacement = placement
            val adapterListener = adapterListeners[placement]
            if (adapterListener != null) {
                adapterListener.onRewardedVideoAdLoadSuccess(placement)
            }
        } else {
            Objects.requireNonNull(LoggerProvider.getLogger())
        }
    }

    public override fun onRewardedVideoAdLoadFailed(placement: String?, error: IronSourceError?) {
        val adapterListeners = getRewardedListeners()
        if (adapterListeners.containsKey(placement)) {
            val adapterListener = adapterListeners[placement]
            if (adapterListener != null) {
                adapterListener.onRewardedVideoAdLoadFailed(placement, error)
            }
        } else {
            Objects.requireNonNull(LoggerProvider.getLogger())
        }
    }

    public override fun onRewardedVideoAdOpened(placement: String?) {
        val adapterListeners = getRewardedListeners()
        if (adapterListeners.containsKey(placement)) {
            val adapterListener = adapterListeners[placement]
            if (adapterListener != null) {
                adapterListener.onRewardedVideoAdOpened(placement)
            }
        } else {
            Objects.requireNonNull(LoggerProvider.getLogger())
        }
    }

    public override fun onRewardedVideoAdClosed(placement: String?) {
        val adapterListeners = getRewardedListeners()
        if (adapterListeners.containsKey(placement)) {
            val adapterListener = adapterListeners[placement]
            if (adapterListener != null) {
                adapterListener.onRewardedVideoAdClosed(placement)
            }
        } else {
            Objects.requireNonNull(LoggerProvider.getLogger())
        }
    }

    /**
     * Falls back to readyRewardedPlacement as onInterstitialAdShowFailed does, so a failure
     * without a registered placement still reaches the adapter that last loaded.
     */
    public override fun onRewardedVideoAdShowFailed(placement: String?, error: IronSourceError?) {
        val adapterListeners = getRewardedListeners()
        if (adapterListeners.containsKey(placement)) {
            val adapterListener = adapterListeners[placement]
            if (adapterListener != null) {
                adapterListener.onRewardedVideoAdShowFailed(placement, error)
            }
        } else if (adapterListeners.containsKey(readyRewardedPlacement)) {
            val adapterListener = adapterListeners[readyRewardedPlacement]!!
            adapterListener.onRewardedVideoAdShowFailed(readyRewardedPlacement, error)
        } else {
            Objects.requireNonNull(LoggerProvider.getLogger())
        }
    }

    /**
     * Forwards the reward only to the listener stored for this placement; unknown placements get
     * nothing beyond the logger check.
     */
    public override fun onRewardedVideoAdRewarded(placement: String?) {
        val adapterListeners = getRewardedListeners()
        if (adapterListeners.containsKey(placement)) {
            val adapterListener = adapterListeners[placement]
            if (adapterListener != null) {
                adapterListener.onRewardedVideoAdRewarded(placement)
            }
        } else {
            Objects.requireNonNull(LoggerProvider.getLogger())
        }
    }

    public override fun onRewardedVideoAdClicked(placement: String?) {
        val adapterListeners = getRewardedListeners()
        if (adapterListeners.containsKey(placement)) {
            val adapterListener = adapterListeners[placement]
            if (adapterListener != null) {
                adapterListener.onRewardedVideoAdClicked(placement)
            }
        } else {
            Objects.requireNonNull(LoggerProvider.getLogger())
        }
    }
}
