/*
 * Sets up the IronSource demand-only SDK at most once and registers itself as the SDK's only
 * interstitial and rewarded-video listener. It then hands each callback to a per-instance
 * listener, looked up by the instance id the SDK passes. Adapters put their listener into these
 * maps before loading and remove it in load(), so callbacks for an id with no entry are dropped.
 * Show failures are the exception: they fall back to the last instance that reported ready or
 * loaded. It also forwards activity resume and pause to the SDK, and it holds the IBA status that
 * adapters write and later read back into their ad info.
 */
package ads.supersonic

import android.app.Activity
import ads.admob2.ActivityLifecycleListener as AdLifecycleBase
import ads.adapter.AdNetwork
import ads.model.CreativeApi
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener
import com.ironsource.mediationsdk.logger.IronSourceError
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

object SupersonicDemandOnlyManager : AdLifecycleBase(), ISDemandOnlyInterstitialListener, ISDemandOnlyRewardedVideoListener {

    val networkInfo: CreativeApi = CreativeApi(
        "SupersonicAds",
        setOf(5, 6),
        setOf(1, 2, 4, 5)
    )

    /**
     * Set only after initISDemandOnly returns. Later calls resume at once and skip the metadata
     * and listener setup, so the first caller's app key and flag stay in effect. If the init call
     * throws, this stays false and the next call tries again.
     */
    private var initialized = false
    /**
     * Keyed by SDK instance id. The map is created on the first .value access. Because this object
     * lives for the whole process, so do its entries.
     */
    private val interstitialListeners = lazy { mutableMapOf<String, ISDemandOnlyInterstitialListener>() }
    private val rewardedListeners = lazy { mutableMapOf<String, ISDemandOnlyRewardedVideoListener>() }
    /**
     * Overwritten on each ready callback for a registered id, so it holds the most recent one. It
     * is read only as the show-failure fallback.
     */
    private var interstitialInstanceId: String? = null
    private var rewardedInstanceId: String? = null
    val sessionStates = lazy { mutableMapOf<String, ISDemandOnlyBannerListener>() }
    val instanceCallbacks = lazy { mutableMapOf<String, ISDemandOnlyBannerListener>() }
    val instanceConsent = lazy { mutableMapOf<String, Boolean>() }
    /**
     * Starts as IBA_NOT_SET until an adapter's startShow writes it. It is one value shared by both
     * ad formats, so the last writer wins.
     */
    var ibaStatus: AdNetwork = AdNetwork.IBA_NOT_SET

    suspend fun initialize(appKey: String, activity: Activity, isCoppa: Boolean) {
        // The work completes inside the block, and the coroutine resumes before returning. Both
        // paths resume only while the continuation is still active.
        suspendCancellableCoroutine<Unit> { continuation ->
            if (initialized) {
                if (continuation.isActive) continuation.resume(Unit)
                return@suspendCancellableCoroutine
            }

            // Both flags are set to the inverse of the passed-in flag
            val metaData = (if (!isCoppa) "true" else "false")
            // For example, isCoppa = true writes "false" under both keys, and isCoppa = false
            // writes "true".
            IronSource.setMetaData("is_child_directed", metaData)
            IronSource.setMetaData("is_deviceid_optout", metaData)

            // Both listeners are set before initISDemandOnly, so the SDK already has this object
            // when the ad units start. Four ad units are requested, but only interstitial and
            // rewarded callbacks are routed here.
            IronSource.setISDemandOnlyInterstitialListener(this@SupersonicDemandOnlyManager)
            IronSource.setISDemandOnlyRewardedVideoListener(this@SupersonicDemandOnlyManager)
            IronSource.initISDemandOnly(
                activity.applicationContext,
                appKey,
                IronSource.AD_UNIT.INTERSTITIAL,
                IronSource.AD_UNIT.REWARDED_VIDEO,
                IronSource.AD_UNIT.NATIVE_AD,
                IronSource.AD_UNIT.BANNER
            )
            initialized = true

            if (continuation.isActive) continuation.resume(Unit)
        }
    }

    fun setInstanceConsent(instanceId: String, consent: Boolean) {
        // Last write wins for a given instance id.
        instanceConsent.value[instanceId] = consent
    }

    fun getInterstitialListeners(): MutableMap<String, ISDemandOnlyInterstitialListener> {
        // Returns the live map, not a copy. Adapters register and unregister by mutating it
        // directly.
        return interstitialListeners.value
    }

    fun getRewardedVideoListeners(): MutableMap<String, ISDemandOnlyRewardedVideoListener> {
        return rewardedListeners.value
    }

    /**
     * Forwards the host lifecycle events to the SDK.
     */
    override fun onResume(activity: Activity) {
        IronSource.onResume(activity)
    }

    override fun onPause(activity: Activity) {
        IronSource.onPause(activity)
    }

    override fun onInterstitialAdClicked(instanceId: String?) {
        // Keys are non-null Strings, so a null instanceId matches nothing and the callback is
        // dropped.
        if (interstitialListeners.value.containsKey(instanceId)) {
            interstitialListeners.value[instanceId]?.onInterstitialAdClicked(instanceId)
        }
    }

    override fun onInterstitialAdClosed(instanceId: String?) {
        if (interstitialListeners.value.containsKey(instanceId)) {
            // containsKey has just matched and the stored values are non-null, so get returns the
            // listener here.
            interstitialListeners.value[instanceId]!!.onInterstitialAdClosed(instanceId)
        }
    }

    override fun onInterstitialAdLoadFailed(instanceId: String?, error: IronSourceError?) {
        if (interstitialListeners.value.containsKey(instanceId)) {
            interstitialListeners.value[instanceId]?.onInterstitialAdLoadFailed(instanceId, error)
        }
    }

    override fun onInterstitialAdOpened(instanceId: String?) {
        if (interstitialListeners.value.containsKey(instanceId)) {
            interstitialListeners.value[instanceId]?.onInterstitialAdOpened(instanceId)
        }
    }

    override fun onInterstitialAdReady(instanceId: String?) {
        if (interstitialListeners.value.containsKey(instanceId)) {
            // The id is recorded before forwarding so that a later show failure carrying an
            // unregistered id can still reach this instance.
            interstitialInstanceId = instanceId
            interstitialListeners.value[instanceId]?.onInterstitialAdReady(instanceId)
        }
    }

    override fun onInterstitialAdShowFailed(instanceId: String?, error: IronSourceError?) {
        // Example: the SDK reports a show failure for "B", which is not registered. "A" reported
        // ready last and is still registered, so A's listener receives the error with id "A". If
        // "A" has since been removed, the failure is dropped.
        if (interstitialListeners.value.containsKey(instanceId)) {
            interstitialListeners.value[instanceId]?.onInterstitialAdShowFailed(instanceId, error)
        } else if (interstitialInstanceId != null && (interstitialListeners.value.containsKey(interstitialInstanceId))) {
            // Falls back to the instance that last reported ready
            interstitialListeners.value[interstitialInstanceId!!]!!.onInterstitialAdShowFailed(interstitialInstanceId!!, error)
        }
    }

    override fun onRewardedVideoAdClicked(instanceId: String?) {
        if (rewardedListeners.value.containsKey(instanceId)) {
            rewardedListeners.value[instanceId]?.onRewardedVideoAdClicked(instanceId)
        }
    }

    override fun onRewardedVideoAdClosed(instanceId: String?) {
        if (rewardedListeners.value.containsKey(instanceId)) {
            rewardedListeners.value[instanceId]?.onRewardedVideoAdClosed(instanceId)
        }
    }

    override fun onRewardedVideoAdLoadFailed(instanceId: String?, error: IronSourceError?) {
        if (rewardedListeners.value.containsKey(instanceId)) {
            rewardedListeners.value[instanceId]?.onRewardedVideoAdLoadFailed(instanceId, error)
        }
    }

    /**
     * Unlike the other callbacks, this one receives a non-null instanceId.
     */
    override fun onRewardedVideoAdLoadSuccess(instanceId: String) {
        if (rewardedListeners.value.containsKey(instanceId)) {
            // Recorded as the fallback target for onRewardedVideoAdShowFailed.
            rewardedInstanceId = instanceId
            rewardedListeners.value[instanceId]?.onRewardedVideoAdLoadSuccess(instanceId)
        }
    }

    override fun onRewardedVideoAdOpened(instanceId: String?) {
        if (rewardedListeners.value.containsKey(instanceId)) {
            rewardedListeners.value[instanceId]?.onRewardedVideoAdOpened(instanceId)
        }
    }

    override fun onRewardedVideoAdRewarded(instanceId: String?) {
        if (rewardedListeners.value.containsKey(instanceId)) {
            rewardedListeners.value[instanceId]?.onRewardedVideoAdRewarded(instanceId)
        }
    }

    override fun onRewardedVideoAdShowFailed(instanceId: String?, error: IronSourceError?) {
        // Uses the same fallback as interstitial show failures, but keyed on the last rewarded
        // load success.
        if (rewardedListeners.value.containsKey(instanceId)) {
            rewardedListeners.value[instanceId]?.onRewardedVideoAdShowFailed(instanceId, error)
        } else if (rewardedInstanceId != null && (rewardedListeners.value.containsKey(rewardedInstanceId))) {
            // Falls back to the instance that last finished loading
            rewardedListeners.value[rewardedInstanceId!!]!!.onRewardedVideoAdShowFailed(rewardedInstanceId!!, error)
        }
    }
}
