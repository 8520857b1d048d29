package ads.adapters2

import adapter.api.AdAdapter2
import adapter.api.AdAdapterFactory
import adapter.api.CreativeRenderer
import adapter.api.FullscreenAdapter
import adapter.api.InterstitialAdapter
import adapter.api.PeldeRo
import adapter.error.AdError2
import ads.error.AdErrorInfo
import ads.loading.ConfigSnapshot
import ads.loading.PrivacyRegulation
import ads.loading.StatusInfo
import ads.model.MetadataSource
import android.app.Activity
import app.ads.overlay.AppServices
import app.ads.provider.AdCallback2
import app.ads.provider.AdProviderFactory
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import app.inventory.SdkBridge
import app.inventory.engineAdServices
import ads.navidad.AdEventTracker
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * An app's own provider factory of the adapter API (the house interstitial, ads6.InterstitialAdFactory,
 * which the ads API's settings hand on as adProviderProxyFactories) in the form the engine's ad
 * provider service keeps: the network source finds it by its sdk, implementation and type, and the
 * mediation adapter of the unit's format wraps its provider.
 */
class ProviderProxyFactory(private val factory: AdAdapterFactory, private val appServices: AppServices) :
    mediation.AdapterFactory {
    override val sdkId get() = factory.sdkId
    override val implementationId get() = factory.implementationId
    override val isStaticIntegration get() = factory.isStaticIntegration
    override val adType get() = factory.adType

    override fun create(placements: Map<String, String>, payload: Map<String, Any?>, hybridEnabled: Boolean): mediation.Adapter =
        ProviderProxy(factory.create(placements, buildMap { payload.forEach { (key, value) -> if (value != null) put(key, value) } }, hybridEnabled),
            sdkId, appServices)

    private val bannerServices by lazy { engineAdServices(appServices) }

    /**
     * A banner of the adapter API (a BannerAdapter: the DSP's banner, which hears its provider
     * through ExternalBannerCallback) in that API's banner host, ExternalBannerAdapter, as
     * its factory builds it (ads/adapters2/AdapterFactory.createBannerAdapter): over the ad services
     * made from the engine's, with the config's provider, network, IBA flag, payload and expected
     * CPM, its load timeout as the priority and load time, its banner refresh (as the running
     * banners of that family, Supersonic's, take them) and no filters (as for AdX and Smaato).
     */
    fun createBannerAdapter(config: NavidAdConfig.AdapterConfig, selector: NavidAdConfig.SelectorConfig) = ExternalBannerAdapter(
        AdAdapterConfig(acAdProviderId = config.adProviderId, acSDKId = config.sdkId, acIba = config.iba, ext = config.payload,
            expectedCPM = config.getEcpm(), adExpiryIntervalSeconds = null),
        isStaticIntegration, config.timeout ?: selector.defaultTimeout, config.refreshInterval ?: selector.defaultRefresh,
        config.timeout ?: selector.defaultTimeout, emptyList(), bannerServices, bannerServices.networkService,
        AdEventTracker(bannerServices),
        factory.create(config.placement, buildMap<String, Any> { config.getProviderParameters().forEach { (key, value) -> if (value != null) put(key, value) } },
            config.adEnabled) as adapter.api.BannerAdapter,
    )
}

/**
 * A full-screen provider of the adapter API as the engine's full-screen provider: its load sets the
 * provider up with its legislation data and then loads it, as the external adapters do
 * (BannerLoader.loadWithMutex); its events reach the mediation adapter's callback.
 */
private class ProviderProxy(private val adapter: AdAdapter2, private val sdkId: String, private val appServices: AppServices) :
    AdProviderFactory {
    private var loadJob: Job? = null

    override fun load(activity: Activity, callback: AdCallback2) {
        val callbacks = ProviderCallback(callback)
        val legislationService = LegislationBridge(appServices.persistenceService)
        loadJob = appServices.complianceService.scope.launch {
            val legislation = BidRequestFactory.buildLegislation(sdkId, false, legislationService)
            BannerLoader.loadWithMutex(activity, adapter, sdkId, legislation, legislationService, callbacks) {
                adapter.load(activity, callbacks, CreativeRenderer.Renderer(null))
            }
        }
    }

    override fun show(activity: Activity) = when (adapter) {
        is InterstitialAdapter -> adapter.show(activity)
        is FullscreenAdapter -> adapter.show(activity)
        else -> Unit
    }

    override fun onPause(activity: Activity) {}

    override fun destroy() {
        loadJob?.cancel()
        adapter.destroy()
    }
}

/**
 * The provider's events under the engine callback's names. The adapter API's adapters (the house
 * interstitial, the DSP, Chartboost, Dorlebex) call onClicked as their show starts, onShown on a
 * click, onDestroy on the impression and onResume on the reward.
 */
private class ProviderCallback(private val callback: AdCallback2) : PeldeRo {
    override fun onLoaded() = callback.onLoaded()
    override fun onShown() = callback.onClicked()
    override fun onClicked() = callback.onShown()
    override fun onClosed() = callback.onClosed()
    override fun onError(error: AdError2) = callback.onLoadFailed(app.ads.result.AdError2(ErrorCode.OTHER, error.message))
    override fun onShowError(error: AdErrorInfo) = callback.onShowFailed(AdFailure(AdFailureReason.OTHER, error.error))
    override fun onPause() {}
    override fun onResume() = callback.onRewarded()
    override fun setExtras(extras: Map<String, Any>) = callback.onBidParams(extras)
    override fun onDestroy() = callback.onImpression()
}

/**
 * The adapter API's legislation service (SdkBridge) over the engine's (the compliance answers of
 * ComplianceStatusProvider): a network's consent and settings, the age gate, the regulation.
 */
internal class LegislationBridge(private val source: MetadataSource) : SdkBridge {
    override fun isEnabled() = source.isEnabled

    override fun isAllowed(config: String) = source.getFormat(config).enabled

    /** The engine's legislation has no advertising-id answer of its own: its global (mediation) check. */
    override fun isAdvertisingIdAllowed() = source.isEnabled

    override fun getConsent() = PrivacyRegulation.entries[source.networkMeta.ordinal]

    override fun getPrivacy() = source.creativeMeta

    override fun findPlacement(format: String) = ConfigSnapshot().apply {
        source.getFormat(format).let { enabled = it.enabled; text = it.label; headers = it.values }
    }

    override fun findFormat(placement: String) = StatusInfo().apply {
        source.getFormatMeta(placement).let { age = it.age; gender = it.name }
    }
}
