/*
 * Connects the game engine's inventory interface to the ad and billing layers. Construction
 * initializes ads once, keeps adaptive banners in step with the fold state, and tells the engine
 * the new ads-enabled answer whenever paid status changes. Banner, interstitial and rewarded
 * requests from the engine go to AdsApi. Results go back as "NativeInterface" engine messages and
 * as ad-event states on the tracker. Banner state lives in an atomic flag plus the Job that
 * forwards size updates, and both are reset on every hide path. Native-ad callbacks are accepted
 * and ignored.
 */
package ads2

import ads4.AdsApi
import ads6.InterstitialAdFactory
import android.content.Context
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import app.appstate.AdEvents2
import app.factory.Analytics
import app.largescreen.FoldStatePlugin
import app.messaging.EngineMessenger
import app.net.JsonCodec
import app.util.MiscUtils
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.engine.loadingscreen.LoadingScreenBinding
import com.ixtenix.felis.ads.banner.Banner
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.BillingRegistry
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.talkingtomtimerush.R
import inject.Provider2
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import largescreen.FoldState
import org.slf4j.LoggerFactory
import kotlinx.coroutines.launch
import ui.Logger2
import ui.NameInterner

/**
 * Each instance runs ads.initialize and registers its fold, config and paid-user observers at
 * construction. It therefore expects the activity and its lifecycle scope to be usable then.
 */
class FelisInventoryBinding(
    private val activity: FragmentActivity,
    internal val ads: AdsApi,
    private val bannerHostContainer: RelativeLayout,
    private val config: Config,
    val engineMessenger: EngineMessenger,
    private val billing: Billing,
    val analytics: Analytics,
    internal val appStateMetadataTracker: AdEvents2,
    interstitialCrosspromoFactory: InterstitialAdFactory,
    private val context: Context,
    override val selsaNix: InventoryBinding.SelsaNixBinding,
    private val ixbeVanBinding: Provider2<InventoryBinding.IxbeVanBinding>,
    internal val jsonParser: JsonCodec,
    private val loadingScreenBinding: LoadingScreenBinding,
    foldStatePlugin: FoldStatePlugin?,
) : InventoryBinding {

    /**
     * The info and error extensions at the end of this file log through slf4j under this logger's
     * name.
     */
    private val logger: Logger2 = NameInterner.intern("FelisInventoryBinding")

    /**
     * Set true only when a show is actually issued, meaning visible was requested and ads were
     * enabled. Every hide path sets it false, and isBannerAdVisible reports it.
     */
    private val bannerVisible = AtomicBoolean(false)

    /**
     * Holds the coroutine that forwards the shown banner's size flow to the engine. Hiding cancels
     * it.
     */
    private var bannerJob: Job? = null

    /**
     * Read through the provider on every access rather than stored in a field.
     */
    override val ixbeVan: InventoryBinding.IxbeVanBinding
        get() = ixbeVanBinding.get()

    init {

        // A device that is UNFOLDED at construction starts with adaptive banners off. A null
        // plugin or a null fold value compares unequal, so adaptive banners start on.
        val isLargeScreenAdsInitOptOut = foldStatePlugin?.foldStates?.value == FoldState.UNFOLDED

        ads.initialize(
            adaptiveBannersEnabled = !isLargeScreenAdsInitOptOut,
            isAdsEnabled = billing.isReady(),
            isPaidUser = billing.isPaidUser(),
            adProviderProxyFactories = listOf(interstitialCrosspromoFactory)
        )

        config.liveData { it.getRawConfig() }.observe(activity, ::onConfigDataChanged)

        // Each emitted fold state resets adaptive banners for as long as the activity's lifecycle
        // scope lives. UNFOLDED gives false, and any other state gives true.
        foldStatePlugin?.foldStates?.let {
            MiscUtils.lifecycleScope(activity).launch {
                it.collect { foldState ->
                    ads.setAdaptiveBannersEnabled(foldState != FoldState.UNFOLDED)
                }
            }
        }


        // When ads become disabled, the banner is hidden before the engine receives the recomputed
        // value as the text "true" or "false".
        BillingRegistry.addOnPaidUserChangedListener(object : Billing.OnPaidUserChangedListener {
            override fun onPaidUserChanged(paidUser: Boolean) {
                val enabled = isAdsEnabled()

                if (!enabled) {
                    setBannerAdVisible(false)
                }

                engineMessenger.sendMessage("NativeInterface", "_OnAdsEnabled", enabled.toString())
            }
        })
    }

    private fun onConfigDataChanged(data: Any?) {}

    /**
     * Recomputed from AdsApi settings and billing state on every call with nothing cached, so
     * every gate below sees changes at once.
     */
    override fun isAdsEnabled(): Boolean = ads.hasSettings() && !billing.isReady()

    /* ----------------------------- BANNER -------------------------------- */

    // Forwards banner size updates (width, height) to the engine
    private suspend fun collectBannerSizes(sizes: Flow<Pair<Int, Int>>?) =
        sizes?.distinctUntilChanged()?.collect { (w, h) ->
            engineMessenger.sendMessage("NativeInterface", "_SetBannerAdHeight", h.toString())
            // Height is sent before width for each pair. Repeated pairs are dropped, so (320,50),
            // (320,50), (320,90) sends only two pairs.
            engineMessenger.sendMessage("NativeInterface", "_SetBannerAdWidth", w.toString())
        }

    /**
     * gravity indexes Banner.Position.entries directly, so it must be between 0 and entries.size -
     * 1. Any other value throws IndexOutOfBoundsException.
     */
    override fun setBannerAdPosition(gravity: Int) =
        ads.banner.align(Banner.Position.entries[gravity])

    override fun setBannerAdVisible(visible: Boolean) {
        // A show request before the post-loading dialog closes throws IllegalStateException only
        // when the resource flag is true. Otherwise it continues to the normal path below.
        if (visible && !loadingScreenBinding.isPostLoadingDialogClosed()) {
            val enabled = context.resources.getBoolean(R.bool.felis_set_banner_ad_visible_assert_enabled)

            if (enabled) {
                check(false) { "getAdManager().setBannerAdVisible(true) should not be called before _OnPostLoadingDialogClosed() is called" }
            }
        }

        // visible=true while ads are disabled takes the hide branch, so the flag stays false and
        // any shown banner is hidden.
        if (visible && isAdsEnabled()) {
            bannerVisible.set(true)

            // The size flow handed to sizeUpdate is collected in the activity's lifecycle scope,
            // and its Job is stored so the hide branch can cancel it.
            ads.banner.show(
                bannerHostContainer,
                onClick = { logger.info { "banner show onFinished" } },
                sizeUpdate = { sizes -> bannerJob = MiscUtils.lifecycleScope(activity).launch { collectBannerSizes(sizes) } }
            )
        } else {
            // Cancelling first stops size messages from reaching the engine once the banner is
            // hidden.
            bannerJob?.cancel()
            bannerVisible.set(false)

            ads.banner.hide()
        }
    }

    override fun isBannerAdVisible(): Boolean = bannerVisible.get()

    /* --------------------------- INTERSTITIAL ----------------------------- */

    override fun loadInterstitialAd() {
        FelisErrorReporting.reportBreadcrumb("FelisInventoryBinding", "loadInterstitialAd")

        if (isAdsEnabled()) {
            // A null interstitial skips loading without any log line.
            ads.interstitial?.load(
                onLoad = { logger.info { "interstitial load success" } },
                onFail = { logger.error { "interstitial load error" } },
            )
        }

    }

    override fun showInterstitialAd() {
        FelisErrorReporting.reportBreadcrumb("FelisInventoryBinding", "showInterstitialAd")

        // The state change is launched as a coroutine, so it is queued rather than applied before
        // show runs.
        MiscUtils.lifecycleScope(activity).launch {
            appStateMetadataTracker.setCurrentState(AdEvents2.AdEventType.INTERSTITIAL_SHOW)
        }

        val shown = ads.interstitial?.show(
            onReward = { providerId, completed ->
                logger.info { "Interstitial closed" }

                // CLOSED goes to the tracker and the close to the engine (_OnInterstitialAdClosed).
                InterstitialClosedHandler(this)(providerId, completed)
            },
            onError = { e -> logger.error { "interstitial show error: $e" } }
        )

        // A null or false result means no interstitial opened. INTERSTITIAL_CLOSED is sent here to
        // pair with the INTERSTITIAL_SHOW above, and an interstitial that does open sends it
        // through its close handler.
        if (shown != true) {
            MiscUtils.lifecycleScope(activity).launch {
                appStateMetadataTracker.setCurrentState(AdEvents2.AdEventType.INTERSTITIAL_CLOSED)
            }
        }
    }

    /* ----------------------------- REWARDED ------------------------------- */

    override fun loadRewardedAd() {
        FelisErrorReporting.reportBreadcrumb("FelisInventoryBinding", "loadRewardedAd")

        // Unlike the interstitial load, this load does not check isAdsEnabled.
        ads.rewarded?.load(
            onLoad = { logger.info { "rewarded load success" } },
            onFail = { logger.error { "rewarded load error" } },
        )
    }

    override fun showRewardedAd() {
        FelisErrorReporting.reportBreadcrumb("FelisInventoryBinding", "showRewardedAd")

        MiscUtils.lifecycleScope(activity).launch {
            appStateMetadataTracker.setCurrentState(AdEvents2.AdEventType.REWARDED_SHOW)
        }

        val shown = ads.rewarded?.show(
            onReward = { providerId, rewarded ->
                logger.info { "rewarded success" }
                // REWARDED_CLOSED goes to the tracker, the close and the reward flag to the engine
                // (_OnRewardedAdClosed).
                AdCallbackHandler(this, 0)(providerId, rewarded)
            },
            onError = { e -> logger.error { "rewarded show error: $e" } }
        )

        // A null or false result means no rewarded ad opened; REWARDED_CLOSED is sent here to
        // follow the REWARDED_SHOW sent above. A rewarded ad that does open sends it on its close.
        if (shown != true) {
            MiscUtils.lifecycleScope(activity).launch {
                appStateMetadataTracker.setCurrentState(AdEvents2.AdEventType.REWARDED_CLOSED)
            }
        }
    }

    /* ---------------------------- NATIVE ------------------------------ */

    override fun startFetchingNativeAd(adId: String?, missingErrorJson: String?) {}

    override fun onNativeAdHide(adId: String?, feedbackCallback: String?, missingErrorJson: String?) {}

    override fun onNativeAdLoadFail(providedAdId: String?, params: String?, missingErrorJson: String?) {}

    override fun onNativeAdShow(providedAdId: String?, contentInfoJson: String?) {}

    override fun onNativeAdClick(adId: String?, message: String?) {}
}

/** Logs under the binding's name (the slf4j logger of that name). */
private inline fun Logger2.info(message: () -> String) = LoggerFactory.getLogger(name).info(message())

/**
 * The message lambda is evaluated before slf4j is called, whatever the error level's setting.
 */
private inline fun Logger2.error(message: () -> String) = LoggerFactory.getLogger(name).error(message())
