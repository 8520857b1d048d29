/*
 * Wraps the Vungle SDK for the ad adapter. Each load method first waits on any pending
 * initialization and then runs initialize. Initialize pushes privacy flags from the legislation
 * service into VunglePrivacySettings, and starts VungleAds.init only while the shared initialized
 * flag is false. InitCallback records the outcome in that flag, completes initDeferred so waiting
 * loads resume, and resumes the suspended initialize call. Each load then builds the SDK ad object
 * for the request's placement, attaches the caller's listener, calls load with bid markup when
 * given, and returns the ad object.
 */
package vungle.adapter

import ad.adapters.IbaStatus
import android.content.Context
import android.content.res.Configuration
import com.vungle.ads.NativeAd
import com.vungle.ads.VungleAds
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine
import app.ads.model.AgeCheckState
import app.ads.model.ConsentRegion
import com.vungle.ads.AdConfig
import com.vungle.ads.BannerAd
import com.vungle.ads.BannerAdSize
import com.vungle.ads.InitializationListener
import com.vungle.ads.InterstitialAd
import com.vungle.ads.InterstitialAdListener
import com.vungle.ads.VunglePrivacySettings
import com.vungle.ads.NativeAdListener
import com.vungle.ads.RewardedAd
import com.vungle.ads.RewardedAdListener
import com.vungle.ads.BannerAdListener
import com.vungle.ads.VungleError
import kotlin.coroutines.resume

internal object VungleProxy {


    /**
     * Shared by all callers. It is set true only by a successful init callback and reset to false
     * on error, so a failed init is started again by the next initialize call.
     */
    private var initialized = false
    /**
     * Marks an init in flight, and callers await it before initializing. A new instance is made
     * before each SDK init and InitCallback completes it, so awaiting a completed or null value
     * returns at once.
     */
    private var initDeferred: CompletableDeferred<Unit>? = null

    /**
     * Set on every initialize call. It is IBA_SET_TO_TRUE only when test mode and the Vungle
     * format are both enabled, otherwise IBA_SET_TO_FALSE, and stays IBA_NOT_SET until initialize
     * first runs.
     */
    var ibaStatus: IbaStatus = IbaStatus.IBA_NOT_SET


    /**
     * Bridges the SDK init listener to the suspended initialize call. The isActive checks stop a
     * cancelled caller from being resumed.
     */
    class InitCallback(private val continuation: CancellableContinuation<VungleLoadResult>) :
        InitializationListener {
        /**
         * An error still completes initDeferred so waiting loads do not hang, and reports failure
         * through the shared error instance.
         */
        override fun onError(vungleError: VungleError) {
            initialized = false
            initDeferred?.complete(Unit)

            if (continuation.isActive) {
                continuation.resume(VungleLoadResult.ErrorResult.errorInstance)
            }
        }

        override fun onSuccess() {
            initialized = true
            initDeferred?.complete(Unit)

            if (continuation.isActive) {
                continuation.resume(VungleLoadResult.SuccessResult.successInstance)

            }
        }


    }

    /**
     * Gets the current bidding token from the SDK and nests it as {"Vungle": {"bid_token":
     * token}}.
     */
    fun buildBiddingTokenMap(context: Context): Map<String, Any> {
        val biddingToken = VungleAds.getBiddingToken(context);

        val bidding = mapOf(
            "bid_token" to biddingToken,
        )

        return mapOf("Vungle" to bidding)

    }

    /**
     * Privacy flags and ibaStatus are applied on every call, even when the SDK is already
     * initialized; only the SDK init itself is skipped then.
     */
    private suspend fun initialize(
        initRequest: VungleLoadResult.LoadRequest
    ): VungleLoadResult = suspendCancellableCoroutine { continuation ->
        val region = initRequest.legislationService.getNetworkMeta()
        val vungleConsent = initRequest.legislationService.getFormat("Vungle").enabled
        val ageSatisfied = initRequest.legislationService.getCreativeMeta()

        val isDebug = initRequest.testMode

        // Example: in the GDPR region with test mode on, the Vungle format enabled and the age
        // check PASSED, COPPA is false, GDPR consent true and CCPA false. With test mode off, GDPR
        // consent becomes false.
        when (region) {
            ConsentRegion.GDPR -> {
                VunglePrivacySettings.setCOPPAStatus(ageSatisfied != AgeCheckState.PASSED)
                VunglePrivacySettings.setGDPRStatus(isDebug && vungleConsent, "1.0.0")
                VunglePrivacySettings.setCCPAStatus(false)
            }

            ConsentRegion.CCPA -> {
                VunglePrivacySettings.setCOPPAStatus(ageSatisfied != AgeCheckState.PASSED)
                VunglePrivacySettings.setGDPRStatus(false, "1.0.0")
                VunglePrivacySettings.setCCPAStatus(isDebug && vungleConsent)
            }

            // COPPA and unlisted regions take the COPPA flag from test mode and consent, not from
            // the age check, so it is false only when both are true.
            ConsentRegion.COPPA -> {
                VunglePrivacySettings.setCOPPAStatus(!isDebug || !vungleConsent)
                VunglePrivacySettings.setGDPRStatus(false, "1.0.0")
                VunglePrivacySettings.setCCPAStatus(false)
            }

            else -> {
                VunglePrivacySettings.setCOPPAStatus(!isDebug || !vungleConsent)
                VunglePrivacySettings.setGDPRStatus(false, "1.0.0")
                VunglePrivacySettings.setCCPAStatus(false)
            }
        }

        ibaStatus = if (isDebug && vungleConsent) {
            IbaStatus.IBA_SET_TO_TRUE
        } else {
            IbaStatus.IBA_SET_TO_FALSE
        }


        // Already initialized: resume at once without calling the SDK again.
        if (initialized) {
            if (continuation.isActive) continuation.resume(VungleLoadResult.SuccessResult.successInstance)
        } else {
            // A fresh deferred before starting init, so concurrent loads wait on this attempt.
            initDeferred = CompletableDeferred(Job())
            VungleAds.init(
                initRequest.activity.applicationContext,
                initRequest.placements.appId,
                InitCallback(continuation)
            );
        }
    }

    /**
     * Waits for any running init and returns early when init already succeeded. Otherwise it
     * starts a new init and suspends until the callback fires.
     */
    internal suspend fun initializeHB(initRequest: VungleLoadResult.LoadRequest) {

        // wait for an initialization that is already running
        initDeferred?.await()

        if (initialized) return


        initDeferred = CompletableDeferred(Job())

        initialize(initRequest)

    }

    suspend fun loadBanner(
        loadRequest: VungleLoadResult.LoadRequest,
        adMarkup: String? = null,
        size: BannerAdSize,
        adListener: BannerAdListener,
    ): BannerAd {
        // Waiting first keeps a load from starting a second SDK init while one is pending.
        initDeferred?.await()
        initialize(loadRequest)

        val banner = BannerAd(
            loadRequest.activity.applicationContext,
            loadRequest.placements.placement,
            size,
        )

        banner.adListener = adListener

        // Markup, when present, is passed to load; otherwise the plain load is used for the
        // placement.
        if (adMarkup != null) banner.load(adMarkup)
        else banner.load()

        return banner
    }

    suspend fun loadInterstitialAd(
        loadRequest: VungleLoadResult.LoadRequest,
        adMarkup: String? = null,
        adListener: InterstitialAdListener
    ): InterstitialAd {

        initDeferred?.await()
        initialize(loadRequest)

        // adOrientation is set to 1 only when the activity is in landscape; otherwise the config's
        // default is left.
        val adConfig = AdConfig().apply {
            backButtonImmediatelyEnabled = true;
            if (loadRequest.activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                adOrientation = 1
            }
        }

        val interstitialAd =
            InterstitialAd(
                loadRequest.activity.applicationContext,
                loadRequest.placements.placement,
                adConfig
            )


        interstitialAd!!.adListener = adListener

        if (adMarkup != null) interstitialAd.load(adMarkup) else interstitialAd.load()

        return interstitialAd

    }

    suspend fun loadNativeAd(
        loadRequest: VungleLoadResult.LoadRequest,
        adMarkup: String? = null,
        adListener: NativeAdListener
    ): NativeAd {


        initDeferred?.await()
        initialize(loadRequest)

        // Unlike the other formats, the native ad is built with the activity itself rather than
        // the application context.
        val nativeAd = NativeAd(loadRequest.activity, loadRequest.placements.placement)

        nativeAd.adListener = adListener

        if (adMarkup != null) {
            nativeAd.load(adMarkup)
        } else {
            nativeAd.load()
        }


        return nativeAd;
    }

    suspend fun loadRewardedAd(
        loadRequest: VungleLoadResult.LoadRequest,
        adMarkup: String? = null,
        adListener: RewardedAdListener
    ): RewardedAd {


        initDeferred?.await()
        initialize(loadRequest)

        // Read once from the activity's current configuration; a later rotation does not change
        // this ad's config.
        val orientation = loadRequest.activity.resources.configuration.orientation

        val adConfig = AdConfig().apply {
            backButtonImmediatelyEnabled = true;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                adOrientation = 1
        }

        val rewardedAd =
            RewardedAd(
                loadRequest.activity.applicationContext,
                loadRequest.placements.placement,
                adConfig
            )

        rewardedAd!!.adListener = adListener

        if (adMarkup != null) rewardedAd!!.load(adMarkup) else rewardedAd!!.load()

        return rewardedAd
    }

    /**
     * Plays the interstitial when one is given; a null ad does nothing.
     */
    fun showFullscreenAd(ad: InterstitialAd?) {
        ad?.play()
    }




}
