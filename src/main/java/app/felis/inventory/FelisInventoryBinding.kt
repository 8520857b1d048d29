/*
 * Connects the game engine's ad requests to the inventory's ad objects, loading and showing
 * interstitial, rewarded and banner ads. Interstitial loads and banner shows are gated on
 * isAdsEnabled, which combines inventory configuration, the billing paid flag and a resource flag.
 * Results reach the engine as string messages to "NativeInterface". A paid-user listener
 * registered at construction re-checks ads and hides the banner once they turn off, while show and
 * close states of full-screen ads are recorded in the session store from coroutines launched
 * through n_2.a(activity).
 */
package app.felis.inventory

import android.content.Context
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import app.inventory.Inventory
import app.callbacks2.ReactionFunction
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.engine.loadingscreen.LoadingScreenBinding
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.BillingRegistry
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.inventory.banner.Banner
import com.ixtenix.talkingtomtimerush.R
import ads.interstitial.InterstitialFactory
import app.engine.EngineMessenger
import java.util.concurrent.atomic.AtomicBoolean
import provider.tracker.JsonParser
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import engine.Analytics
import o1.n_2
import org.slf4j.Marker
import org.slf4j.MarkerFactory
import app.performance.SessionStore
import app.eldania.DeferredActionThunk
import app.eldania.DeferredQueryThunk

class FelisInventoryBinding(
    internal val activity: FragmentActivity,
    private val inventory: Inventory,
    private val bannerHostContainer: RelativeLayout,
    internal val engineMessenger: EngineMessenger,
    private val billingBinding: BillingBinding,
    private val analytics: Analytics,
    private val appStateMetadataTracker: SessionStore,
    interstitialCrosspromoFactory: InterstitialFactory,
    private val context: Context,
    private val selsaNixBinding: InventoryBinding.SelsaNixBinding,
    private val ixbeVanBinding: dagger.Lazy<InventoryBinding.IxbeVanBinding>,
    private val jsonParser: JsonParser,
    private val loadingScreenBinding: LoadingScreenBinding,
) : InventoryBinding {
    private val logTag = "FelisInventoryBinding"
    private val marker: Marker = MarkerFactory.getMarker(logTag)
    /**
     * Set true only when a show request passes the ads check and false on every hide path, so
     * isBannerAdVisible reports the last accepted request, not whether the banner actually
     * rendered.
     */
    private val bannerVisible = AtomicBoolean(false)
    /**
     * Cancelled whenever the banner is hidden; this class only reads and cancels it.
     */
    var bannerJob: Job? = null

    init {
        val listener = object : Billing.OnPaidUserChangedListener {
            override fun onPaidUserChanged(paid: Boolean) {
                // The inventory gets the new paid status before isAdsEnabled is evaluated, so the
                // message below reflects the updated state.
                inventory.onAppConfigUpdated(paid)
                val adsEnabled = isAdsEnabled()
                if (!adsEnabled) {
                    setBannerAdVisible(false)
                }
                // Sent on every change. The value is whether ads end up enabled.
                engineMessenger.sendMessage("NativeInterface", "_OnAdsEnabled", adsEnabled.toString())
            }
        }
        // Registered once per instance; this class never removes the listener.
        BillingRegistry.addOnPaidUserChangedListener(listener)
        inventory.getAdProviderService().setInterstitialCrosspromoFactory(interstitialCrosspromoFactory)
    }

    override fun getIxbeVan(): InventoryBinding.IxbeVanBinding {
        return ixbeVanBinding.get()
    }

    override fun getSelsaNix(): InventoryBinding.SelsaNixBinding {
        return selsaNixBinding
    }

    override fun isAdsEnabled(): Boolean {
        // Consider ads enabled only if the inventory is properly configured
        if (!inventory.isConfigured) {
            return false
        }
        val disableAdsForPaidUserOnly = context.resources.getBoolean(R.bool.felis_disable_ads_for_paid_user)
        val paid = billingBinding.isPaidUser

        // Example: paid with the flag true gives false; paid with the flag false gives true; an
        // unpaid user always gives true.
        return !paid || !disableAdsForPaidUserOnly
    }

    override fun loadInterstitialAd() {
        FelisErrorReporting.reportBreadcrumb(this@FelisInventoryBinding.logTag, "loadInterstitialAd")
        if (isAdsEnabled()) {
            // Loads only while ads are enabled, unlike the rewarded ad below, which loads
            // unconditionally.
            inventory.getInterstitial()?.load(SceneSwitchFunction0(this, 0))
        }
    }

    override fun loadRewardedAd() {
        FelisErrorReporting.reportBreadcrumb(this@FelisInventoryBinding.logTag, "loadRewardedAd")
        inventory.getSecondaryAd()?.load(DeferredActionThunk(this, 1))
    }

    override fun setBannerAdPosition(position: Int) {
        // The int is an index into Banner.Position.values() in declaration order; a value outside
        // that range throws ArrayIndexOutOfBoundsException.
        inventory.getBanner().setPosition(Banner.Position.values()[position])
    }

    override fun setBannerAdVisible(visible: Boolean) {
        if (visible) {
            // Only show requests are checked; when the post-loading dialog is still open and the
            // resource flag is on, check throws IllegalStateException before any banner work
            // happens.
            val shouldAssert = !loadingScreenBinding.isPostLoadingDialogClosed() && context.resources.getBoolean(R.bool.felis_set_banner_ad_visible_assert_enabled)
            check(!shouldAssert) {
                "getAdManager().setBannerAdVisible(true) should not be called before " +
                        "_OnPostLoadingDialogClosed() is called"
            }
        }

        // The else branch handles both explicit hides and show requests made while ads are
        // disabled, so a rejected show actively hides the banner and clears the flag.
        if (visible && isAdsEnabled()) {
            bannerVisible.set(true)
            inventory.getBanner().show(bannerHostContainer, ReactionFunction(this, 1), DeferredQueryThunk(this, 1))
        } else {
            if (bannerJob != null) {
                bannerJob!!.cancel()
            }
            bannerVisible.set(false)
            inventory.getBanner().hide()
        }
    }

    // Forwards each reported banner size (width, height) to the engine.
    internal suspend fun collectBannerSize(bannerSize: bx.f_2<Pair<Int, Int>>?) {
        // A null argument skips collection and returns at once; otherwise this suspends for as
        // long as the flow emits, and each pair sends height before width.
        bannerSize?.let { bx.h_2.g(it) }?.collect { (width1, height1) ->
            engineMessenger.sendMessage("NativeInterface", "_SetBannerAdHeight", height1.toString())
            engineMessenger.sendMessage("NativeInterface", "_SetBannerAdWidth", width1.toString())
        }
    }

    override fun isBannerAdVisible(): Boolean {
        return bannerVisible.get()
    }

    override fun showInterstitialAd() {
        FelisErrorReporting.reportBreadcrumb(this@FelisInventoryBinding.logTag, "showInterstitialAd")
        n_2.a(activity).launch {
            appStateMetadataTracker.track(SessionStore.AppState.INTERSTITIAL_SHOW)
        }

        // show yields null when there is no interstitial, so anything but true means no ad is on
        // screen.
        val state = inventory.getInterstitial()?.show(onClosed = InterstitialClosedFunction2(this), onShown = PlaylistFunction1(this, 0))
        // In that case the closed state is recorded right away so the session store does not stay
        // in the show state.
        if (state != true) {
            n_2.a(activity).launch {
                appStateMetadataTracker.track(SessionStore.AppState.INTERSTITIAL_CLOSED)
            }
        }
    }

    override fun showRewardedAd() {
        FelisErrorReporting.reportBreadcrumb(this@FelisInventoryBinding.logTag, "showRewardedAd")
        n_2.a(activity).launch {
            appStateMetadataTracker.track(SessionStore.AppState.REWARDED_SHOW)
        }
        // Unlike interstitials, the rewarded ad is shown without consulting isAdsEnabled.
        val state = inventory.getSecondaryAd()?.show(onClosed = RewardedClosedFunction2(this, 0), onShown = ProviderCallbackFunction1(this, 0))
        if (state != true) {
            n_2.a(activity).launch {
                appStateMetadataTracker.track(SessionStore.AppState.REWARDED_CLOSED)
            }
        }
    }

    /**
     * The native-ad hooks are no-ops and send nothing to the engine.
     */
    override fun startFetchingNativeAd(provider: String, placement: String) {
    }

    override fun onNativeAdLoadFail(provider: String, placement: String, adId: String) {
    }

    override fun onNativeAdShow(provider: String, placement: String) {
    }

    override fun onNativeAdHide(provider: String, placement: String, reason: String) {
    }

    override fun onNativeAdClick(provider: String, placement: String) {
    }
}
