package modules

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import ads3.AdsProvider
import ads4.FullScreenAdsComponent
import app.activity.injection.Provider2
import app.component.ServiceLocator
import ads4.AdsApi
import ads4.AdsImpl
import ads.mrec.MediumRectangleAdapter
import ads.interstitial.InterstitialAdsController
import ads.rewarded.RewardedVideoController
import app.activity.TalbeVioImpl
import app.di.session.SharedPrefsLastShowTimeStore
import app.di.session.ZenmeViaImpl
import app.di2.IxbeNiaGridAdsImpl
import app.splash.SplashFullScreenAdsImpl
import app.util.MiscUtils
import app.ads.navidad.AdsHost
import com.ixtenix.inventory.navidad.O7AdsNavidad
import app.ads.nat.NativeAdImpl
import com.ixtenix.felis.ads.banner.AdjustableBannerImpl
import com.ixtenix.felis.ads.banner.BannerImpl
import garnenor.IxbeVanImpl
import services.AnalyticsRegistry
import app.AppComponent
import ads.model.AdEventListener
import ads.model.AdStore
import ads.model.AppInfoProvider
import ads.model.MetadataSource
import app.adapter.AdAdapter2
import app.inventory.SwitchMaps
import app.inventory2.ActivityHelperProvider
import app.inventory2.AdapterProxyRegistry
import app.inventory2.AnalyticsProviderFactory
import app.inventory2.ComplianceFactory
import app.inventory2.NavidadProviderFactory
import app.inventory2.SessionDependencyFactory
import app.inventory3.InventoryNetworking
import com.ixtenix.felis.billing.api.BillingRegistry
import factories.Factory
import javax.inject.Provider
import largescreen.FoldStateProvider

/**
 * An activity's ad module: the app's service hub, the activity and its lifecycle, the ad
 * inventory (AdsProvider) and the full-screen ad components that set themselves up from it
 * (androidx.activity.f_2 kind 14 builds one per activity and sets up each component).
 */
class BannerModule(
    val component: ServiceLocator,
    activity: FragmentActivity,
    val lifecycle: Lifecycle,
) : AdsModule() {
    val activityProvider: Provider2<Activity> = Provider2 { activity }

    /** The module's one inventory (below), which the full-screen formats read too. */
    val o7AdsProvider: Provider2<AdsProvider?> = Provider2 { inventory }

    /** The full-screen ad components of the activity's graph; none until the graph hands them in. */
    internal var components: Provider2<Set<FullScreenAdsComponent>> = Provider2 { emptySet() }

    private val activity = activity

    /**
     * The mediation engine's graph factory (the other build's inventory graph had it; here this
     * module is that graph): over the app graph's services and this activity's display
     * obstructions, its get() finds the engine among the ServiceLoader's ad adapters and runs its
     * init (O7AdsNavidad.init: AdsHost, the config store, the installers).
     */
    private val navidad: Factory<AdAdapter2?> by lazy {
        val graph = AppComponent.get()
        NavidadProviderFactory(
            Provider { graph.getPerformanceTracker() },
            graph.contextProvider,
            Provider { InventoryNetworking(graph.networkCacheD0.get()) },
            Provider<MetadataSource>(ComplianceFactory(graph.compliance, Provider { SwitchMaps() })::get),
            Provider<AdEventListener>(AnalyticsProviderFactory(graph.appSettings)::get),
            Provider<AppInfoProvider>(SessionDependencyFactory(
                graph.connectivityObserver,
                Provider { graph.getEnvironmentInfo() },
                graph.promoProvider,
                graph.contextProvider,
                graph.config,
                Provider { BillingRegistry },
                graph.sessionH0,
                ActivityHelperProvider(Provider { activity }),
                // No FoldStateProvider plug-in is registered in this build: the engine sees none.
                Provider<FoldStateProvider> { null },
            )::get),
            Provider<AdStore> { AdapterProxyRegistry() },
        )
    }

    /**
     * The mediation inventory NavidadInventoryProvider makes, joined to the running engine: the
     * host that the engine's init built hands it the engine's units and services, as it does the
     * instance it was built with. The first module of the process starts the engine (its host is
     * the holder's, so the engine is inited once); where the engine can't start the module has
     * none, and every ad call is a no-op (AdsImpl, the formats' null provider).
     */
    private val inventory: AdsProvider? by lazy {
        (AdsHost.AdsHostHolder.instance ?: navidad.get().let { AdsHost.AdsHostHolder.instance })?.let { host ->
            NavidadInventoryProvider.InstanceHolder.instance.get()?.also { if (it is O7AdsNavidad) host.setAdsNavidad(it) }
        }
    }

    // The full-screen formats set themselves up from this module (FullScreenAdsComponent.setUp).
    private val zenmeVia = ZenmeViaImpl(
        SharedPrefsLastShowTimeStore(Provider2 { app.ServiceLocator.instance.getSharedPreferences() })
    )
    private val talbeVio = TalbeVioImpl()
    private val splashAd = SplashFullScreenAdsImpl()
    private val ixbeNiaGrid = IxbeNiaGridAdsImpl()
    private val interstitial = InterstitialAdsController()
    private val rewarded = RewardedVideoController()

    init {
        // The one interstitial stands in both interstitial slots (the set holds it once); with no
        // inventory no component is set up.
        components = FullScreenInventoriesProvider(
            { interstitial }, { interstitial }, { rewarded }, { inventory },
            { zenmeVia }, { talbeVio }, { splashAd }, { ixbeNiaGrid },
        )
    }

    /**
     * The activity's ads API: the banner, MREC, native and ixbeVan formats on this module's
     * inventory, and the full-screen formats above.
     */
    private val ads: AdsApi by lazy {
        val scope = MiscUtils.lifecycleScope(activity)
        val mainDispatcher = component.mainDispatcher
        AdsImpl(
            banner = BannerImpl(scope, mainDispatcher, inventory, activity, component.environmentInfo),
            adjustableBanner = AdjustableBannerImpl(scope, mainDispatcher, inventory, activity, component.environmentInfo),
            interstitial = interstitial,
            secondaryInterstitial = null,
            mediumRectangle = MediumRectangleAdapter(scope, mainDispatcher, inventory, activity),
            rewarded = rewarded,
            zenmeVia = zenmeVia,
            talbeVio = talbeVio,
            ixbeVan = IxbeVanImpl(scope, inventory, activity),
            splashAd = splashAd,
            nativeAd = NativeAdImpl(scope, mainDispatcher, inventory, activity),
            ixbeNiaGrid = ixbeNiaGrid,
            adsSdk = inventory,
            activity = activity,
            performanceTracker = AnalyticsRegistry.performance(),
            lifecycle = lifecycle,
            config = component.config,
        )
    }

    override fun inventory(): AdsProvider? = inventory

    override fun config(): AdsApi = ads
}
