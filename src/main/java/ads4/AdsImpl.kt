/*
 * Connects an activity's lifecycle and the user's ad settings to an optional ads provider.
 * initialize builds AdsSettings from its arguments and app resources, initializes the provider,
 * then registers this object as a lifecycle observer. Resume, pause and destroy reach the provider
 * only after that registration. Settings changes are launched in the activity's lifecycle scope
 * and pushed through updateSettings. When adsSdk is null every forwarding call does nothing and
 * hasSettings returns false.
 */
package ads4

import ads3.AdsProvider
import ads3.AdsSettings
import adapter.api.AdAdapterFactory
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.activity.TalbeVio
import app.activity.injection.InterstitialAds
import app.appstate.MetadataTracker
import app.di.session.ZenmeVia
import app.di2.IxbeNiaGridAds
import app.splash.SplashFullScreenAds
import app.util.MiscUtils
import com.ixtenix.felis.ads.banner.AdjustableBanner
import com.ixtenix.felis.ads.banner.Banner
import com.ixtenix.felis.ads.ixbevan.IxbeVan
import com.ixtenix.felis.ads.mrec.MediumRectangle
import com.ixtenix.felis.ads.nat.NativeAd
import com.ixtenix.felis.core.config.Config
import com.ixtenix.talkingtomtimerush.R
import ads.fullscreen.FullScreenAdsBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AdsImpl(
    override val banner: Banner,
    private val adjustableBanner: AdjustableBanner,
    override val interstitial: InterstitialAds?,
    override val secondaryInterstitial: InterstitialAds?,
    override val mediumRectangle: MediumRectangle,
    override val rewarded: FullScreenAdsBinding?,
    override val zenmeVia: ZenmeVia,
    override val talbeVio: TalbeVio,
    override val ixbeVan: IxbeVan,
    override val splashAd: SplashFullScreenAds,
    override val nativeAd: NativeAd,
    override val ixbeNiaGrid: IxbeNiaGridAds,
    internal val adsSdk: AdsProvider?,
    internal val activity: FragmentActivity,
    private val performanceTracker: MetadataTracker,
    private val lifecycle: Lifecycle,
    private val config: Config,
) : AdsApi, DefaultLifecycleObserver {

    /**
     * Merges the caller's flags with values read from resources; initialize is its only caller.
     */
    private fun createAdSettings(
        adaptiveBannersEnabled: Boolean,
        isAdsEnabled: Boolean,
        isPaidUser: Boolean,
        adProviderProxyFactories: List<AdAdapterFactory>
    ): AdsSettings {
        val resources = activity.resources
        // Drawable ids of the configured offline banners; names without a drawable are skipped
        val offlineBannerResources = resources.getStringArray(R.array.felis_ads_offline_banners)
            .mapNotNull {
                resources.getIdentifier(it, "drawable", activity.packageName).takeIf { id -> id != 0 }
            }

        return AdsSettings().apply {
            isAdaptiveBannersEnabled = adaptiveBannersEnabled
            this.isAdsEnabled = isAdsEnabled
            this.isPaidUser = isPaidUser
            // These two flags come from resources, so callers of initialize cannot override them.
            isSmartBannerEnabled = resources.getBoolean(R.bool.felis_ads_smart_banner_enabled)
            isAppQualityTrackingTestMode = resources.getBoolean(R.bool.felis_third_party_analytics_logging)
            this.offlineBannerResources = offlineBannerResources
            this.adProviderProxyFactories = adProviderProxyFactories
        }
    }

    // Lifecycle
    override fun onCreate(owner: LifecycleOwner) {}

    override fun onStart(owner: LifecycleOwner) {}

    override fun onResume(owner: LifecycleOwner) {
        // The provider's resume runs inside the tracker's block under the OnResumeInventory key;
        // with no provider the block does nothing.
        performanceTracker.getOrCompute("OnResumeInventory") {
            adsSdk?.onResume(activity)
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        // Mirrors onResume, with the pause call tracked under its own key.
        performanceTracker.getOrCompute("OnPauseInventory") {
            adsSdk?.onPause(activity)
        }
    }

    override fun onStop(owner: LifecycleOwner) {}

    override fun onDestroy(owner: LifecycleOwner) {
        // Only reached once initialize has added this observer, so without initialize the provider
        // is not destroyed from here.
        adsSdk?.destroy()
    }

    override fun setUserConfiguration(isAdsEnabled: Boolean, isPaidUser: Boolean) {
        // The update is launched, not awaited, so the new flags may not be applied yet when this
        // returns.
        MiscUtils.lifecycleScope(activity).launch {
            adsSdk?.updateSettings {
                this.isAdsEnabled = isAdsEnabled
                this.isPaidUser = isPaidUser
            }
        }
    }

    override fun setAdaptiveBannersEnabled(enabled: Boolean) {
        MiscUtils.lifecycleScope(activity).launch {
            adsSdk?.updateSettings { isAdaptiveBannersEnabled = enabled }
        }
    }

    /**
     * True exactly when a provider was injected; it does not show whether init has run.
     */
    override fun hasSettings(): Boolean = adsSdk != null

    override fun initialize(
        adaptiveBannersEnabled: Boolean,
        isAdsEnabled: Boolean,
        isPaidUser: Boolean,
        adProviderProxyFactories: List<AdAdapterFactory>
    ) {
        MiscUtils.lifecycleScope(activity).launch {
            // Observer registration below follows this call in the same coroutine.
            performanceTracker.requestAsync("InitInventory") {
                adsSdk?.also { sdk ->
                    val settings = createAdSettings(
                        adaptiveBannersEnabled,
                        isAdsEnabled,
                        isPaidUser,
                        adProviderProxyFactories
                    )
                    // The provider gets the application context, not the activity, for its init.
                    sdk.init(activity.applicationContext, settings)
                }
            }
            // Observers must be registered on the main thread
            withContext(Dispatchers.Main) {
                // A DefaultLifecycleObserver added to an already resumed lifecycle gets onCreate,
                // onStart and onResume replayed at once, so the provider's onResume runs
                // immediately in that case.
                lifecycle.addObserver(this@AdsImpl)
            }
        }
    }
}
